/*
 * Derives a key of keyLength bytes from a password and a salt in the PBKDF2 manner, using HMAC
 * from the hsjpki provider as the pseudo-random function. init(AlgorithmParameterSpec, ...) must
 * run first to set the password, salt, iteration count and key length. generateKey then calls
 * derive and wraps the bytes as a raw secret key, while the other two init methods always throw.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.Mac2;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.provider.pbe.PBEKeyParameterSpec;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.codec.CodecException;

import java.security.SecureRandom;

public class PBKDF2 extends KeyGeneratorSpi {
	/**
	 * This must equal the MAC output length, since derive copies exactly this many bytes from each
	 * doFinal result.
	 */
	public int hashLength = 20; // HmacSHA output length in bytes
	public int keyLength = 32;
	public int iterationCount = 1000;
	public byte[] password, salt;
	
	private int ceilDiv(int a, int b) {
		// Rounds up, for example ceilDiv(32, 20) = (32 + 19) / 20 = 2.
		return (a + b - 1) / b;
	}
	
	// big-endian encoding of the block index
	private byte[] counterBytes(int cnt) {
		byte[] counterBytes = new byte[4];
		counterBytes[0] = (byte)(cnt >>> 24);
		counterBytes[1] = (byte)(cnt >>> 16);
		counterBytes[2] = (byte)(cnt >>> 8);
		counterBytes[3] = (byte)cnt;
		return counterBytes;
	}
	
	private byte[] derive() {
		Mac2 hmac = null;
		
		try	{
			hmac = Mac2.getInstance("HmacSHA", "hsjpki");
		} catch(AlgorithmNotFoundException e) {
			throw new CodecException("hsjpki 제공자의 HMac 구현을 가져올 수 없습니다.");
		} catch(NoSuchProviderException2 e2) {
			throw new CodecException("hsjpki 제공자를 가져올 수 없습니다.");
		}
		
		// The password bytes are turned into a String with the platform default charset before
		// being used as the HMAC key.
		PBEKey pbek = new PBEKey(new String(password));
		try	{
			hmac.init(pbek);
		} catch(InvalidKeyException2 e) {
			throw new CodecException("HmacSHA 초기화가 실패했습니다.");
		}
		
		int blockCount = ceilDiv(keyLength, hashLength);
		// With the defaults, 2 blocks give 40 bytes, of which only the first 32 are returned at
		// the end.
		byte[] derivedKey = new byte[blockCount * hashLength];
		
		byte[] ti = new byte[hashLength];
		
		for (int i = 1; i <= blockCount; i++) {
			// The first HMAC input of block i is the salt followed by i as four big-endian bytes,
			// so i = 1 appends 00 00 00 01.
			byte[] stageInput = new byte[salt.length + 4];
			byte[] counterBytes = counterBytes(i);
			System.arraycopy(salt, 0, stageInput, 0, salt.length);
			System.arraycopy(counterBytes, 0, stageInput, salt.length, counterBytes.length);
			
			byte[] ui = hmac.doFinal(stageInput);
			// Copying U1 into ti restarts the XOR accumulator for each block, so the previous
			// block's value does not carry over.
			System.arraycopy(ui, 0, ti, 0, hashLength);
			
			// Runs iterationCount - 1 further rounds, each taking the HMAC of the previous output
			// and XORing it into ti. With iterationCount 1 the block is just U1, and the MAC is
			// re-initialized with the same key before every round.
			for (int c = 1; c < iterationCount; c++) {
				try	{
					hmac.init(pbek);
				} catch(InvalidKeyException2 e) {
					throw new CodecException("HmacSHA 초기화가 실패했습니다.");
				}
				ui = hmac.doFinal(ui);
				for (int k = 0; k < hashLength; k++) {
					ti[k] ^= ui[k];
				}
			}
			
			System.arraycopy(ti, 0, derivedKey, (i-1)*hashLength, hashLength);
		}
		
		byte[] dk = new byte[keyLength];
		System.arraycopy(derivedKey, 0, dk, 0, keyLength);
		return dk;
	}
	
	@Override
	public EncodableKey generateKey() {
		if (password == null || salt == null) 
			throw new CodecException("PBKDF2가 아직 초기화되지 않았습니다.");
		byte[] dk = derive();
		return new RawSecretKey(dk, "RAW");
	}

	@Override
	public void init(int keySize, SecureRandom random) {
		throw new CodecException("사용되지 않는 메소드입니다.");
	}

	@Override
	public void init(AlgorithmParameterSpec params, SecureRandom random)
		throws InvalidParameterException {
		if (!(params instanceof PBEKeyParameterSpec))
			throw new InvalidParameterException("AlgorithmParameterSpec은 com.normerio.hsjpki.crypto.provider.pbe.PBEKeyParameterSpec의 인스턴스만 가능합니다.");
		PBEKeyParameterSpec pbekpspec = (PBEKeyParameterSpec)params;
        password = pbekpspec.getPassword();
        if (password == null)
            throw new InvalidParameterException("PBEKeyParameterSpec에 패스워드가 없습니다. ");
        
        salt = pbekpspec.getSalt();
        if (salt == null)
            throw new InvalidParameterException("PBEKeyParameterSpec에 첨가문이 없습니다. ");
        
        int ic = pbekpspec.getIterationCount();
        if (ic < 1)
            throw new InvalidParameterException("PBEKeyParameterSpec이 적절한 반복회수를 갖고 있지 않습니다. ");
        iterationCount = ic;
        
        int keySize = pbekpspec.getKeySize();
        if (keySize < 1)
            throw new InvalidParameterException("PBEKeyParameterSpec이 적절한 유도 키 길이를 갖고 있지 않습니다. ");
        keyLength = keySize;
	}

	@Override
	public void init(SecureRandom random) {
		throw new CodecException("사용되지 않는 메소드입니다.");
	}
}
