/*
 * Encrypts and decrypts with RSA using the OAEP encoding, with SHA-1 through digest and the fixed
 * emptyLabelHash as the label hash. init stores the mode, the random source and one key, leaving
 * at most one of publicKey and privateKey set; doFinal copies the input and dispatches on opmode,
 * where 1 means encrypt. Encryption cuts the input into chunks that fit one modulus-sized block,
 * encodes each with a fresh random seed and MGF1 masks, and runs rawRsa. Decryption splits the
 * ciphertext into modulus-sized blocks, reverses the masks, checks the encoding and concatenates
 * the recovered chunks. init must run before doFinal or update, because modulusSize and rawRsa
 * read the key fields.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.BufferException;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.interfaces.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.interfaces.KcdsaKeyParams;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * RSAES-OAEP 방식으로 암호화 및 복호화합니다.
 * <p>
 * 패딩 방식은 "OAEP" 한가지만 사용할 수 있습니다.
 * </p>
 * 
 */
public class RSAOAEP extends CipherSpi {
	public static final int OAEP_PADDING = 3;

	/**
	 * 빈 메시지에 대한 SHA-1 해시값입니다.
	 */
	public byte[] emptyLabelHash = { (byte) 0xda, (byte) 0x39, (byte) 0xa3,
			(byte) 0xee, (byte) 0x5e, (byte) 0x6b, (byte) 0x4b, (byte) 0x0d,
			(byte) 0x32, (byte) 0x55, (byte) 0xbf, (byte) 0xef, (byte) 0x95,
			(byte) 0x60, (byte) 0x18, (byte) 0x90, (byte) 0xaf, (byte) 0xd8,
			(byte) 0x07, (byte) 0x09 };
	/**
	 * 메시지 요약기로 사용할 SHA1 클래스
	 */
	public MessageDigest2 digest = new SHA1();
	/**
	 * 요약본 길이
	 */
	public int hashLength = 20;

	public byte[] label = null;

	public int padding = OAEP_PADDING;

	/**
	 * The default -1 turns off the check in init that ties the key type to the operation mode.
	 */
	public int keyUsage = -1;

	/**
	 * Set by init; doFinal treats 1 as encryption and every other value as decryption.
	 */
	public int opmode;

	/**
	 * rawRsa and modulusSize use publicKey whenever it is non-null and fall back to privateKey
	 * otherwise.
	 */
	public RSAPublicKey publicKey;
	public RSAPrivateKey privateKey;

	/**
	 * Source of the OAEP seed; doFinal creates a SecureRandom when encrypting with none supplied.
	 */
	public SecureRandom random;

	/**
	 * Writes each encrypted chunk into its own blockSize slot of the result. With a 1024-bit
	 * modulus, blockSize is 128 and messageSize is 86, so 200 input bytes make count = (199 + 86)
	 * / 86 = 3 blocks of 86, 86 and 28 bytes and a 384-byte result; empty input gives count 0 and
	 * an empty array.
	 */
	private byte[] encryptBlocks(byte[] data) throws BadPaddingException2 {
		int dataLength = data.length;
		int blockSize = modulusSize();
		if (blockSize < 41) {
			throw new BadPaddingException2("모듈러스(modulus)는"
					+ " 적어도 328"
					+ " 비트 이상이어야 합니다.");
		}

		// Room left for message bytes after the leading zero byte, the seed, the label hash and
		// the 0x01 separator; count is then the ceiling of dataLength / messageSize.
		int messageSize = blockSize - 2 * hashLength - 2;
		// block 개수
		int count = (dataLength - 1 + messageSize) / messageSize;

		byte[] cipherText = new byte[count * blockSize];

		for (int i = 0; i < count; i++) {
			byte[] message;
			// The last chunk takes whatever remains, copied from the tail of data, so it may be
			// shorter than messageSize.
			if (i + 1 == count) {
				// 마지막 블록인 경우
				message = new byte[dataLength - messageSize * i];
				System.arraycopy(data, dataLength - message.length, message, 0, message.length);
			} else {
				// 중간 블록
				message = new byte[messageSize];
				System.arraycopy(data, messageSize * i, message, 0, messageSize);
			}

			// EME-OAEP 패딩 시작
			int nPadding = blockSize - message.length - 2 * hashLength - 2;
			byte[] eme = new byte[blockSize];
			// db holds the label hash, nPadding zero bytes, 0x01 and the message. For the 28-byte
			// chunk above, db is 107 bytes: hash at 0..19, zeros at 20..77, 0x01 at 78 and the
			// message at 79..106.
			byte[] db = new byte[blockSize - hashLength - 1];
			// 패딩 문자 생성
			if (nPadding != 0) {
				byte[] padding = new byte[nPadding];
				ArrayUtil.clear(padding);
				System.arraycopy(padding, 0, db, hashLength, padding.length);
			}

			System.arraycopy(emptyLabelHash, 0, db, 0, hashLength);

			byte[] seed = new byte[hashLength];
			// A fresh seed for each block makes two encryptions of the same chunk differ.
			random.nextBytes(seed);

			// DB 생성
			db[hashLength + nPadding] = 0x01;
			System.arraycopy(message, 0, db, hashLength + nPadding + 1,
					message.length);
			// The seed masks db, and the masked db in turn masks the seed; decryptBlocks undoes
			// these steps in reverse order.
			byte[] dbMask = mgf1(seed, db.length);
			byte[] maskedDB = new byte[db.length];
			ArrayUtil.xor(db, dbMask, maskedDB);
			byte[] seedMask = mgf1(maskedDB, hashLength);
			byte[] maskedSeed = new byte[seed.length];
			ArrayUtil.xor(seed, seedMask, maskedSeed);
			// 패딩 문자 + maskedSeed + maskedDB
			eme[0] = 0x00;
			// 결과를 합침
			System.arraycopy(maskedSeed, 0, eme, 1, maskedSeed.length);
			// Byte 0 stays zero, bytes 1..hashLength hold maskedSeed and the rest holds maskedDB,
			// filling exactly blockSize bytes.
			System.arraycopy(maskedDB, 0, eme, maskedSeed.length + 1,
					maskedDB.length);
			byte[] cipher = rawRsa(eme);

			// 중간 결과 삭제
			ArrayUtil.clear(eme);
			ArrayUtil.clear(db);
			if (cipher.length < blockSize) { // 블록 길이에 모자랄 경우 패딩을 넣는다.
				byte[] cipherNew = new byte[blockSize];
				// Right-aligns the value so the missing high-order bytes stay zero, which keeps
				// every block exactly blockSize bytes for decryptBlocks.
				System.arraycopy(cipher, 0, cipherNew,
						cipherNew.length - cipher.length, cipher.length);
				ArrayUtil.clear(cipher);
				System.arraycopy(cipherNew, 0, cipherText, i * blockSize,
						blockSize);
			} else {
				// 암호문 생성
				System.arraycopy(cipher, 0, cipherText, i * blockSize,
						blockSize);
			}
		}
		return cipherText;
	}

	/**
	 * Hashes data followed by a 4-byte big-endian counter starting at 0 and concatenates the
	 * digests. For maskSize 107 and hashLength 20, the loop fills counters 0 to 4 (100 bytes), and
	 * the tail step takes the first 7 bytes of the digest for counter 5.
	 */
	private byte[] mgf1(byte[] data, int maskSize) {
		byte[] mask = new byte[maskSize];
		byte[] count = new byte[hashLength];
		digest.reset();
		int i;
		for (i = 0; i < maskSize / hashLength; i++) {
			digest.update(data);
			digest.update(intToBytes(i));
			count = digest.digest();
			System.arraycopy(count, 0, mask, i * hashLength, hashLength);
		}
		// Reached only when maskSize is not a multiple of hashLength; the final digest is
		// truncated.
		if (hashLength * i < maskSize) {
			digest.update(data);
			digest.update(intToBytes(i));
			count = digest.digest();
			System.arraycopy(count, 0, mask, i * hashLength, maskSize - i
					* hashLength);
		}

		return mask;
	}

	/**
	 * Treats data as an unsigned big-endian integer.
	 */
	private byte[] rawRsa(byte[] data) {
		BigInteger index = new BigInteger(1, data);
		BigInteger cipher;
		if (publicKey != null) {
			cipher = publicKey.crypt(index);
		} else {
			cipher = privateKey.crypt(index);
		}
		// toByteArray is two's-complement and adds a leading zero byte when the top bit is set,
		// for example 129 bytes for a 1024-bit value; that byte is dropped. Values with leading
		// zero bytes come back shorter than the modulus, and callers left-pad them.
		data = cipher.toByteArray();
		if (data[0] == 0x00) {
			byte[] tmp = new byte[data.length - 1];
			System.arraycopy(data, 1, tmp, 0, data.length - 1);
			return tmp;
		} else {
			return data;
		}
	}

	/**
	 * Big-endian MGF1 counter; 5 becomes 00 00 00 05.
	 */
	private byte[] intToBytes(int i) {
		return new byte[] { (byte) (i >> 24), (byte) (i >> 16),
				(byte) (i >> 8), (byte) i };
	}

	/**
	 * Decrypts each blockSize slice on its own and appends the recovered messages in order. With a
	 * 128-byte modulus, 256 bytes give two blocks and 200 bytes are rejected. Empty input passes
	 * the length check, runs no block and returns null.
	 */
	private byte[] decryptBlocks(byte[] data) throws BadPaddingException2 {
		int dataLength = data.length;
		int blockSize = modulusSize();
		if (dataLength % blockSize != 0) {
			throw new BadPaddingException2("암호화된 메시지가"
					+ " 적절한 길이의 옥테트를 갖지 않습니다.");
		}
		int count = dataLength / blockSize;
		byte[] plainText = null;
		for (int i = 0; i < count; i++) {
			byte[] db = new byte[blockSize];
			System.arraycopy(data, blockSize * i, db, 0, blockSize);
			// RSA 부분 수행
			byte[] em = rawRsa(db);
			if (blockSize < 2 * hashLength + 2) {
				throw new BadPaddingException2("PKCS #1 v2.0"
						+ " OAEP 복호화한 결과가 부적당합니다.");
			}
			// A longer result could not be right-aligned into eme below, so it is reported as a
			// decoding error.
			if (em.length > blockSize) {
				throw new BadPaddingException2("PKCS #1 v2.0"
						+ " OAEP 복호화에 오류가 있습니다.");
			}
			// EM[]을 모듈러스 길이로 구해낸다.
			byte[] eme = new byte[blockSize];
			// Restores the leading zero bytes rawRsa dropped, so the offsets match the layout
			// built by encryptBlocks.
			System.arraycopy(em, 0, eme, blockSize - em.length, em.length);
			ArrayUtil.clear(em);

			// 암호화된 data block 꺼냄
			int maskedDBLength = eme.length - hashLength - 1;
			// 암호화된 seed block 꺼냄
			byte[] maskedSeed = new byte[hashLength];
			byte[] maskedDB = new byte[maskedDBLength];
			System.arraycopy(eme, 1, maskedSeed, 0, maskedSeed.length);
			System.arraycopy(eme, hashLength + 1, maskedDB, 0, maskedDB.length);
			// seed mask value 생성
			byte[] seedMask = mgf1(maskedDB, hashLength);
			byte[] seed = new byte[maskedSeed.length];
			// 복호화된 seed
			ArrayUtil.xor(maskedSeed, seedMask, seed);

			// data block mask value 생성
			byte[] dbMask = mgf1(seed, maskedDBLength);
			db = new byte[maskedDB.length];
			ArrayUtil.xor(maskedDB, dbMask, db);
			// 첫 바이트는 0이어야 한다.
			int bad = eme[0] & 0xff;
			// 앞쪽의 레이블 해시를 비교한다.
			for (int j = 0; j < hashLength; j++) {
				// Checks OR into bad instead of returning early, so every byte of the label hash
				// is compared whatever the earlier results were.
				bad |= (db[j] ^ emptyLabelHash[j]) & 0xff;
			}
			// padding의 끝(0x01)을 찾는다.
			int found = 0;
			int oneIndex = 0;
			int invalidPad = 0;
			// Uses bit arithmetic with no branches on the data: isZero is 1 only for 0x00, because
			// 0 - 1 sets the sign bit, and isOne is 1 only for 0x01. Before the first 0x01, any
			// other byte sets invalidPad. At the first 0x01, -(1) is all ones, so oneIndex takes
			// j; found keeps later 0x01 bytes from changing it.
			for (int j = hashLength; j < db.length; j++) {
				int b = db[j] & 0xff;
				int isZero = ((b - 1) >>> 31) & 1;
				int isOne = (((b ^ 1) - 1) >>> 31) & 1;
				int notFound = found ^ 1;
				oneIndex |= (-(notFound & isOne)) & j;
				invalidPad |= notFound & (isZero ^ 1) & (isOne ^ 1);
				found |= isOne;
			}
			// Fails when any check set a bit or no separator occurred. In the earlier example,
			// 0x01 at 78 gives oneIndex 78 and a 28-byte message starting at offset 79.
			bad |= invalidPad | (found ^ 1);
			if (bad != 0) {
				ArrayUtil.clear(eme);
				ArrayUtil.clear(db);
				throw new BadPaddingException2("PKCS #1 v2.0"
						+ " OAEP 복호화에 오류가 있습니다.");
			}
			int offset = oneIndex + 1;
			byte[] message = new byte[db.length - offset];
			System.arraycopy(db, offset, message, 0, message.length);
			ArrayUtil.clear(eme);
			ArrayUtil.clear(db);
			// Each later block grows plainText to the combined length, and the new message is
			// copied into its tail.
			if (plainText != null) {
				plainText = PemEncoder.resizeBytes(plainText, plainText.length
						+ message.length);
				System.arraycopy(message, 0, plainText, plainText.length - message.length,
						message.length);
			} else {
				plainText = new byte[message.length];
				System.arraycopy(message, 0, plainText, 0, message.length);
			}
		}
		return plainText;
	}

	/**
	 * 현재 모듈러스의 정규화된 바이트 길이를 리턴합니다.
	 * 
	 * @return 정규화된 바이트 길이
	 */
	private int modulusSize() {
		BigInteger modulus;
		if (publicKey != null) {
			modulus = publicKey.getModulus();
		} else {
			modulus = privateKey.getModulus();
		}
		// Rounds the bit length up to whole bytes: 1024 bits give 128 and 1025 bits give 129.
		return (modulus.bitLength() + 7) / 8;
	}

	@Override
	public int getOutputSize(int length) {
		return 0;
	}

	@Override
	public int update(byte[] data, int offset, int length, byte[] out,
			int outOffset) {
		// Each call processes the whole input as a single complete operation. The base method
		// declares no checked exceptions, so failures are rethrown unchecked.
		byte[] result;
		try {
			result = doFinal(data, offset, length);
		} catch (BadPaddingException2 e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		try {
			System.arraycopy(result, 0, out, outOffset, result.length);
			ArrayUtil.clear(result);
		} catch (Exception e) {
			throw new RuntimeException(new BufferException("결과를 갖기에 버퍼가 너무 작습니다."));
		}
		// result.length is still usable after clearing, because a Java array's length never
		// changes.
		return result.length;
	}

	/**
	 * Parameters are ignored; both overloads fall through to the key-only init.
	 */
	@Override
	public void init(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random) {
		init(opmode, key, random);
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec params,
			SecureRandom random) {
		init(opmode, key, random);
	}

	/**
	 * Spec and parameter objects are wrapped in new key objects, and other PrivateKey2 or
	 * PublicKey2 instances are rebuilt from getEncoded2().
	 */
	@Override
	public void init(int opmode, Key key, SecureRandom random) {
		try {
			this.opmode = opmode;
			this.random = random;
			// Both keys are cleared first because rawRsa prefers publicKey; a public key left from
			// an earlier init would otherwise override a newly supplied private key.
			publicKey = null;
			privateKey = null;
			try {
				if (key instanceof RSAPublicKey) {
					publicKey = (RSAPublicKey) key;
				} else if (key instanceof RSAPrivateKey) {
					privateKey = (RSAPrivateKey) key;
				} else if (key instanceof RSAPrivateKeySpec) {
					privateKey = new RSAPrivateKey((RSAPrivateKeySpec) key);
				} else if (key instanceof KcdsaDomainParams) {
					privateKey = new RSAPrivateKey((KcdsaDomainParams) key);
				} else if (key instanceof RSAPublicKeySpec) {
					publicKey = new RSAPublicKey((RSAPublicKeySpec) key);
				} else if (key instanceof KcdsaKeyParams) {
					publicKey = new RSAPublicKey((KcdsaKeyParams) key);
				} else if (key instanceof PrivateKey2) {
					privateKey = new RSAPrivateKey(key.getEncoded2(), null);
				} else if (key instanceof PublicKey2) {
					publicKey = new RSAPublicKey(key.getEncoded2());
				} else {
					throw new InvalidKeyException2("RSA 키가 아닙니다.");
				}
				// Skipped while keyUsage keeps its default of -1.
				if (padding == OAEP_PADDING && keyUsage != -1) {
					if (opmode == 1) {
						if (publicKey != null) {
							throw new InvalidKeyException2(
									"RSAES-OAEP의 암호화는 공개키를 사용해야 합니다.");
						}
					} else {
						if (privateKey != null) {
							throw new InvalidKeyException2(
									"RSAES-OAEP의 복호화는 개인키를 사용해야 합니다.");
						}
					}
				}
			} catch (InvalidKeyException2 e) {
				// Key errors pass through unchanged; any other failure while building a key
				// becomes InvalidKeyException2 carrying the cause's text.
				throw e;
			} catch (Exception e) {
				throw new InvalidKeyException2("RSA 키를 초기화할 수 없습니다: "+e);
			}
		} catch (Throwable thrown) {
			// The same Throwable object reaches the caller, even though this signature declares
			// nothing.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The mode name is ignored; block handling is fixed by encryptBlocks and decryptBlocks.
	 */
	@Override
	public void setMode(String mode) {
	}

	@Override
	public byte[] getIV() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public byte[] update(byte[] data, int offset, int length) {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public AlgorithmParameters getParameters() {
		return null;
	}

	/**
	 * 현재 지원하지 않는 메소드입니다.
	 */
	public AlgorithmParameters getParameters2() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public int getBlockSize() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public int doFinal(byte[] data, int offset, int length, byte[] out,
			int outOffset) {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public void setPadding(String padding) throws NoSuchPaddingException2 {
		// Matching is case-insensitive, so "oaep" is accepted; a null name fails with a
		// NullPointerException from this call.
		if (padding.equalsIgnoreCase("OAEP")) {
			this.padding = OAEP_PADDING;
		} else {
			throw new NoSuchPaddingException2(padding + "은 알 수 없는 패딩입니다.");
		}
	}

	@Override
	public byte[] doFinal(byte[] data, int offset, int length)
			throws BadPaddingException2 {
		// Works on a copy of data from offset to offset + length.
		byte[] input = new byte[length];
		System.arraycopy(data, offset, input, 0, length);
		if (opmode == 1) {
			// Only encryption needs randomness, so a default SecureRandom is created on demand
			// when init received none.
			if (random == null) {
				random = new SecureRandom();
			}

			return encryptBlocks(input);
		} else {
			return decryptBlocks(input);
		}
	}

	public int getOpmode() {
		return opmode;
	}

	// 선언되지 않은 검사 예외를 그대로 다시 던진다.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
