/*
 * Performs RSA operations with a private key in two styles. decrypt, encrypt and makeSignature use
 * the privateKey field, which loadKey fills from an encrypted key file or from pkcs8 bytes, or
 * which setPrivateKey sets directly. The other makers decrypt a password-protected PEM key on each
 * call and leave the field alone. Most failures are reported by returning null or false, with a
 * ConfigText message or literal text in errorInfo. When the field key is missing, decrypt and
 * makeSignature throw instead.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.IdentityVerifier;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.provider.rsa.RSACipher;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**		
 * <p>
 * RSA 개인키 설정, RSA 개인키로 서명, 암복호화(개인키)
 * </p>
 */
public class UtilKey {

	public static final String SHA1   = "SHA-1/RSA";
	public static final String SHA256 = "SHA-256/RSA";
	public static final String HAS160 = "HAS160/RSA";
	public static final String SHA = "SHA-1/RSA";
	public static final String MD5 = "MD5/RSA";


	/**
	 * Null until a loadKey succeeds or setPrivateKey is called; each loadKey call clears it first
	 * through reset.
	 */
	public PrivateKey2 privateKey		= null;
	public String         errorInfo;
	
	public UtilKey() {
	}

	private void reset() {
		privateKey = null;
		this.setErrorInfo("");
	}
	
	private void setErrorInfo(final String errorInfo){
		this.errorInfo=errorInfo;
	}
	

	// RSA에서만 필요함 (비대칭키 암호화시)
	public byte[] decrypt (byte[] data) throws Exception {
		byte[] buffer = null;
		
		String ret;
		// A missing key is thrown rather than returned as null, unlike the caught cipher failures
		// below.
		if ( privateKey == null) {
			this.setErrorInfo("privateKey is NULL");
			throw new Exception("privateKey is NULL");
		}
		
		try {
			RSACipher rsa = new RSACipher();
			// A new SHA1PRNG generator is made for each call; a NoSuchAlgorithmException from this
			// lookup leads to a null result.
			SecureRandom swRandom = SecureRandom.getInstance("SHA1PRNG");
			// 2: decrypt mode
			rsa.init(2, privateKey, swRandom);

			// The whole input goes through one doFinal; any exception other than the three caught
			// below reaches the caller.
			buffer = rsa.doFinal(data, 0, data.length);
		} catch (NoSuchAlgorithmException e) {
			ret = "NOSUCH_ALGORITHM";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		} catch (InvalidKeyException2 e) {
			ret = "INVAILD_KEY";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		} catch (BadPaddingException2 e) {
			ret = "BAD_PADDING";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		}
		return buffer;
	}
	
	public String decryptB64(String dataB64) throws Exception  {
		byte[] b = decrypt(HSJUtil.decodeB64(dataB64));
		// A null from decrypt becomes an Exception carrying the stored error text; the plaintext
		// is read with the platform default charset.
		if (b == null) {
			throw new Exception(getErrorInfo());
		}
		return new String(b);
	} 

	// RSA에서만 필요함 (비대칭키 암호화시)
	public byte[] encrypt(byte[] data) {
		byte[] buffer = null;
		String ret;
		try {
			RSACipher rsa = new RSACipher();
			SecureRandom swRandom = SecureRandom.getInstance("SHA1PRNG");
			// 1: encrypt mode
			rsa.init(1, privateKey, swRandom);
			// On one of the three caught failures, buffer stays null and errorInfo is set.
			buffer = rsa.doFinal( data, 0, data.length );
		} catch (NoSuchAlgorithmException e) {
			ret = "NOSUCH_ALGORITHM";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		} catch (InvalidKeyException2 e) {
			ret = "INVAILD_KEY";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		} catch (BadPaddingException2 e) {
			ret = "BAD_PADDING";
			this.setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		}
		return buffer;		
	}
	
	public String encryptB64(byte[] data) {
		return HSJUtil.encodeB64(encrypt(data));
	}

	public String getErrorInfo(){
		return this.errorInfo;
	}

	public PrivateKey2 getPrivateKey() {
		return this.privateKey;
	}

	/**
	 * RValue를 구해서 리턴한다.(params : 개인키, 패스워드, VID)
	 * @param pemKey
	 * @param password
	 * @param vID
	 * @param rValue
	 * @return byte[]
	 */
	public byte[] getRValue(byte[] pemKey, String password, byte[] vID, byte[] rValue) {		
		byte[] keyByte = null;

		RSAPrivateKey key = null;
		
		try{
			// If parsing or the password fails, key stays null and errorInfo becomes the literal
			// INVAILD_PASSWORD. The next block then fails on key and also returns null.
			EncPrivateKeyInfo encKey = new EncPrivateKeyInfo(pemKey);
			 
			key = (RSAPrivateKey) encKey.decrypt(new ByteArray(password).toChar());
		}catch(Exception e){
			setErrorInfo("INVAILD_PASSWORD");
		}
		try {			
			// The extra bytes stored with the decrypted key are checked against vID and rValue
			// and, on success, are what gets returned.
			keyByte = key.getExtraBytes();

			boolean verifyX = (new IdentityVerifier()).verifyIdentity(vID, keyByte, rValue);

			if (!verifyX) {
				setErrorInfo("VERIFY VID FALSE");
				// This throw is caught just below, so a failed check also ends as null, with
				// errorInfo left as VERIFY VID FALSE.
				throw new Exception("VID verify error :" + "VERIFY VID FALSE");
			}
			return keyByte;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}
	
	public String getRValueB64(byte[] pem, String password, byte[] vID, byte[] rValue) {
		String rVal = HSJUtil.encodeB64(getRValue(pem, password, vID, rValue));
		
		return rVal;
	}
	
	

	public boolean loadKey(final String filePath, final String password) throws IOException {
				
		String ret;
		ret = "NOSUCH_ALGORITHM";
		
		// Clearing first means a failed load leaves no earlier key in place.
		reset();

		try {
		
			EncPrivateKeyInfo encKey = new EncPrivateKeyInfo(new FileInputStream(filePath));
			// The key is taken through getPrivateKey after decrypt, not from decrypt's return
			// value.
			encKey.decrypt(password.toCharArray());
			
			privateKey=encKey.getPrivateKey();
			
			return true;
		} catch (FileNotFoundException e) {
		
			ret = "CERT_NOT_FOUND";
			
			this.setErrorInfo(ConfigText.getString(ret));
			
			e.printStackTrace();
			
			return false;

		} catch (InvalidKeyException2 e) {
			
			ret = "INVAILD_KEY";
			
			this.setErrorInfo(ConfigText.getString(ret));
			
			e.printStackTrace();
		} catch (Exception e) {

			// Any other exception is reported with the default NOSUCH_ALGORITHM message set at the
			// top.
			this.setErrorInfo(ConfigText.getString(ret));
			
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean loadKey(final byte[] pkcs8, final String password) {
		
		String ret;
		ret = "NOSUCH_ALGORITHM";
		
		reset();
		
		try {			
			
			// The pkcs8 bytes are read as an unencrypted RSA key, then encrypted under the
			// password with PBE_MD5_DES and a fresh SecureRandom. The password is used only for
			// that encryption.
			RSAPrivateKey keyInfo2 = new RSAPrivateKey(pkcs8, null); 
		
			EncPrivateKeyInfo encKey = new EncPrivateKeyInfo(keyInfo2); 
			
			encKey.encrypt(password.toCharArray(), AlgorithmID.PBE_MD5_DES, new SecureRandom());
			
			 
			this.privateKey=encKey.getPrivateKey();
			
			
			return true;
		} catch (InvalidKeyException2 e) {
			
			ret = "INVAILD_KEY";
			
			this.setErrorInfo(ConfigText.getString(ret));
			
			e.printStackTrace();
		} catch (AlgorithmNotFoundException e) {
			ret="NOSUCH_ALGORITHM";

			this.setErrorInfo(ConfigText.getString(ret));
			
			e.printStackTrace();
		}
		// Reached only after one of the two caught exceptions; other unchecked exceptions leave
		// the method.
		return false;
	}	
	
	// 암호화된 PEM 개인키로 데이터를 RSA 암호화하여 Base64로 리턴
	public String makeRSAPrivateKeyEncB64(byte[] b, final byte[] pemKey, final String password) {
		String ret = null;
		try {

			 
			EncPrivateKeyInfo encKey = new EncPrivateKeyInfo(pemKey);
			// The decrypted key encrypts b through a plain RSA Cipher2. Any failure, including a
			// wrong password, is printed and yields null.
			RSAPrivateKey rsaKey = (RSAPrivateKey) encKey.decrypt( new ByteArray(password).toChar());

			Cipher2 cipher = Cipher2.getInstance("RSA");
			// 1: encrypt mode
			cipher.init(1, rsaKey);
			b	= cipher.doFinal(b);
			ret = HSJUtil.encodeB64(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}	
	
	public byte[] makeSignature(final String algorithm, final byte[] plainData) throws Exception  {
		byte[]      sb = null;

		String ret;
		
		try {
			// This check sits inside the try, but its Exception matches none of the catches, so it
			// still reaches the caller.
			if ( privateKey == null) {
				this.setErrorInfo("privateKey is NULL");
				throw new Exception("privateKey is NULL");
			}
			
			Signature2 signature = Signature2.getInstance(algorithm, AlgorithmNames.DEFAULT_ALGO );
			signature.initSign( privateKey );
			
			signature.update( plainData );
			sb =  signature.sign();

		}catch (NoSuchProviderException2 e) {

			ret="NOSUCH_PROVIDER";

			this.setErrorInfo(ConfigText.getString(ret));
			
			System.out.println("nspException:"+e);
			
			e.printStackTrace();
		}catch (AlgorithmNotFoundException e) {
			
			ret="NOSUCH_ALGORITHM";

			this.setErrorInfo(ConfigText.getString(ret));
			
			System.out.println("nsaException:"+e);
			e.printStackTrace();
		}catch (NotInitializedException e) {
			
			ret="FAIL_SIGNATURE";

			this.setErrorInfo(ConfigText.getString(ret));
			
			System.out.println("sException:"+e);
			e.printStackTrace();
		}catch (InvalidKeyException2 e) {
			
			ret="INVAILD_KEY";

			this.setErrorInfo(ConfigText.getString(ret));
			
			System.out.println("ivkExcetpion:"+e);
			e.printStackTrace();
		}
		
		// Null after any caught provider, initialization or key failure, with errorInfo set and
		// the error printed.
		return sb;
	}	
	
	public String makeSignatureB64(String algorithm, byte[] plainData)  {
		String ret =null;
		try {
			// Exceptions from makeSignature are printed and leave the result null.
			byte[] t = makeSignature(algorithm, plainData);
			ret = HSJUtil.encodeB64(t);
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return ret;		
	}	
	
	// 서명용 인증서의 서명 알고리즘(SHA1/SHA2)에 맞추어 서명 값을 생성
	public String makeSignatureB64(final byte[] plainData, final byte[] keyByte, final String password, final byte[] signcertByte) {

		String ret =null;
		try {
			EncPrivateKeyInfo encKey = new EncPrivateKeyInfo(keyByte);
			// The key comes from the password-protected PEM bytes, not from the privateKey field.
			RSAPrivateKey rsaKey = (RSAPrivateKey) encKey.decrypt(new ByteArray(password).toChar());
			
			X509Certificate[] cert = new X509Certificate[1];
			cert[0]=new X509Certificate(signcertByte);
			
			String algoTxt = null;
			String serverName = null;
			int signAlgo = 1; // SHA algorithm
			String signAlgoID = cert[0].getSigAlgName();
			String RSAOID1 = "SHA2";
			// A signature algorithm name containing SHA2, such as SHA256withRSA, selects
			// SHA-256/RSA; any other name, such as SHA1withRSA, selects SHA-1/RSA. Both branches
			// use the same serverName value.
			if(signAlgoID.indexOf(RSAOID1) > -1)
				signAlgo = 2;
			if(signAlgo == 1){
				algoTxt = SHA1;
				serverName = AlgorithmNames.DEFAULT_ALGO;
			}else{
				algoTxt = SHA256;
				serverName = AlgorithmNames.DEFAULT_ALGO;
			}
			
			
			Signature2 sig	= Signature2.getInstance(algoTxt, serverName);
			sig.initSign( rsaKey );
			sig.update( plainData );

			byte[] b = sig.sign();
			ret = HSJUtil.encodeB64(b);
			
		} catch (Exception e) {

			// Any failure, from a bad password to an unparsable certificate, is printed and gives
			// null.
			e.printStackTrace();
		}
		
		return ret;		
	}
	
	
	public void setPrivateKey(final PrivateKey2 privateKey) {
		this.privateKey = privateKey;
	}
	
		
}
