/*
 * Static RSA, SHA-1 and symmetric helpers over two APIs: the JCA/JCE classes from java.security
 * and javax.crypto, and the hsjpki library's Cipher2, Signature2 and key types. Most operations
 * come in matching pairs, such as encrypt and decrypt or sign and verify. The seed-key methods
 * split one 32-byte value into key and IV before delegating to CryptoUtility. Although the class
 * extends ServiceBaseClass, every method is static and none uses the inherited error fields.
 */
package com.aldetor.app.security.aaplus.service;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.process.AlgorithmNames;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.CryptoUtility;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ServiceCrypto extends ServiceBaseClass {
	/**
	 * Bare JCA names; the mode and padding behind "RSA" are whatever the installed provider maps
	 * that name to.
	 */
	public final static String RSA_ALGORITHM = "RSA";
	public final static String SHA1_RSA_ALGORITHM = "SHA1withRSA";
	
	/**
	 * SHA-1 digest of the whole array, Base64-encoded by HSJUtil; verifyHashSha1B64 builds the
	 * same string for comparison.
	 */
	public static String calcHashSha1B64(byte[] bytes) throws NoSuchAlgorithmException {
		
		final MessageDigest digest = MessageDigest.getInstance("SHA1");
		digest.update(bytes);
		return HSJUtil.encodeB64(digest.digest());	
		
	}

	/**
	 * Compares the default-charset byte encodings of the two strings. Two nulls match, and a
	 * single null never does. A length difference fails before any byte is checked. For example,
	 * "abc" against "abd" fails at index 2.
	 */
	static public boolean compByte(String a, String b) {
	    
	    if ( a == null && b == null ) {
	        return true;
	    }
	    if ( a == null && b != null ) return false;
	    if ( a != null && b == null ) return false;
	    
	    byte[] m = a.getBytes();
	    byte[] s = b.getBytes();
	    
	    if ( m.length != s.length ) return false;
	    
	    for ( int i=0; i<m.length; i++ ) {
	        if ( m[i] != s[i] ) return false;
	    }
	    return true;
	}


	/**
	 * JCA RSA decryption; the size of the result, or null, is printed to standard output.
	 */
	public static byte[] decryptByPrivateKey(PrivateKey privateKey, byte[] encbytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);

		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		byte[] decbytes = cipher.doFinal(encbytes);

		System.out.println((decbytes == null)?"decryptByPrivateKey result null" : "decryptByPrivateKey result size:"+decbytes.length);

		return decbytes;
	}


	/**
	 * Same operation through hsjpki's Cipher2 with an explicit PKCS1 padding transformation and
	 * provider name; the library's own exceptions propagate instead of the JCE ones.
	 */
	public static byte[] decryptByPrivateKey(PrivateKey2 privateKey, byte[] encbytes) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException, IllegalBlockSizeException2, BadPaddingException2, InvalidKeyException2 {
		final Cipher2 cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");

		// 2: decrypt mode
		cipher.init(2, privateKey);

		byte[] decbytes = cipher.doFinal(encbytes);

		System.out.println((decbytes == null)?"decryptByPrivateKey(hsjpki) result null" : "decryptByPrivateKey(hsjpki) result size:"+decbytes.length);

		return decbytes;
	}


	/**
	 * Delegates to CryptoUtility.simpleDecByte with the given key and IV, building a new
	 * CryptoUtility on each call.
	 */
	public static byte[] decryptWithKey(byte[] key, byte[] iv, int algorithm, byte[] cipherText) throws CryptoException {
		final CryptoUtility u = new CryptoUtility();
		return u.simpleDecByte(cipherText, key, iv);
	}


	/**
	 * Splits a 32-byte key: bytes 0–15 become the symmetric key and bytes 16–31 the IV. For
	 * example, bytes 0x00..0x1F give key 0x00..0x0F and IV 0x10..0x1F. Any other length throws
	 * before decryption, which mirrors encryptWithSeedKey.
	 */
	public static byte[] decryptWithKeySeedKey(byte[] key, int algorithm, byte[] cipherText) throws Exception {

		final byte[] symmetricKey;
		final byte[] iv;
		
        if ( key.length == 32 ) {
            byte[] ktmp = new byte[16];
            byte[] ivtmp = new byte[16];
            System.arraycopy(key, 0, ktmp, 0, 16);
            System.arraycopy(key, 16, ivtmp, 0, 16);
            
            symmetricKey = ktmp;
            iv = ivtmp;
        } else {
        	throw new Exception(String.format("Key/IV length error(size:%d",key.length));
        }

		
		return decryptWithKey(symmetricKey, iv, algorithm, cipherText);
		
		
	}
	
	
	/**
	 * Uses only the public key taken from the certificate.
	 */
	public static byte[] encryptByCertificate(Certificate certificate, byte[] plainText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);

		cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());

		return cipher.doFinal(plainText);
	}
	
	
	/**
	 * hsjpki variant that, unlike the hsjpki decrypt, passes no provider name, so Cipher2 resolves
	 * the bare "RSA" name.
	 */
	public static byte[] encryptByPublicKey(PublicKey2 publicKey, byte[] plainText) throws NoSuchPaddingException2, AlgorithmNotFoundException, IllegalBlockSizeException2, BadPaddingException2, InvalidKeyException2 {
		final Cipher2 cipher = Cipher2.getInstance(RSA_ALGORITHM);

		// 1: encrypt mode
		cipher.init(1, publicKey);

		return cipher.doFinal(plainText);
	}	

	public static byte[] encryptByPublicKey(PublicKey publicKey, byte[] plainText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);

		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		return cipher.doFinal(plainText);
	}
	
	
	public static byte[] encryptWithKey(byte[] key, byte[] iv, int algorithm, byte[] plainText) throws CryptoException {
		final CryptoUtility u = new CryptoUtility();
		return u.simpleEncByte(plainText, key, iv);
	}


	/**
	 * Same 32-byte key/IV split as decryptWithKeySeedKey; keep the two in step or data encrypted
	 * here will not decrypt there.
	 */
	public static byte[] encryptWithSeedKey(byte[] key, int algorithm, byte[] plainText) throws Exception {
		
		final byte[] symmetricKey;
		final byte[] iv;
		
        if ( key.length == 32 ) {
            byte[] ktmp = new byte[16];
            byte[] ivtmp = new byte[16];
            System.arraycopy(key, 0, ktmp, 0, 16);
            System.arraycopy(key, 16, ivtmp, 0, 16);
            
            symmetricKey = ktmp;
            iv = ivtmp;
        } else {
        	throw new Exception(String.format("Key/IV length error(size:%d",key.length));
        }

        return encryptWithKey(symmetricKey, iv, algorithm, plainText);
	}	
		
	
	/**
	 * Concatenates the current time in milliseconds as lowercase hex with HSJUtil's string form of
	 * 10 random bytes; the random part separates values made in the same millisecond.
	 */
	public static String generateUniqueRandom() {
		
		return String.format("%s%s", Long.toHexString(System.currentTimeMillis()), HSJUtil.bin2str(HSJUtil.getRandom(10)));
	}	
	
	
	/**
	 * SHA1withRSA signature over the whole message; verifySignature checks it with the matching
	 * certificate.
	 */
	public static byte[] makeSignature(PrivateKey privateKey, byte[] message) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		Signature signature = Signature.getInstance(SHA1_RSA_ALGORITHM);
		
		signature.initSign(privateKey);
		signature.update(message);
		
		return signature.sign();
	}
	
	
	/**
	 * Recomputes the Base64 SHA-1 of bytes and compares it through compByte, so a null hashB64
	 * yields false.
	 */
	public static boolean verifyHashSha1B64(byte[] bytes, String hashB64) throws NoSuchAlgorithmException {
		
		final MessageDigest digest = MessageDigest.getInstance("SHA1");
		digest.update(bytes);
		
		final String calcHash = HSJUtil.encodeB64(digest.digest());
		return compByte(calcHash, hashB64);
		
	}	
	
	public static boolean verifySignature(Certificate certificate, byte[] message, byte[] signature) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		Signature signatureChecker = Signature.getInstance(SHA1_RSA_ALGORITHM);
		
		signatureChecker.initVerify(certificate.getPublicKey());
		signatureChecker.update(message);
		
		return signatureChecker.verify(signature);
	}
	
		
	/**
	 * hsjpki counterpart of verifySignature, using the "SHA-1/RSA" name with
	 * AlgorithmNames.DEFAULT_ALGO as the second argument.
	 */
	public static boolean verifySignatureByPublicKey(PublicKey2 pubKey, byte[] message, byte[] signature) throws NotInitializedException, InvalidKeyException2, AlgorithmNotFoundException, NoSuchProviderException2 {
		final Signature2 sig = Signature2.getInstance("SHA-1/RSA", AlgorithmNames.DEFAULT_ALGO);
		
		sig.initVerify(pubKey);
		sig.update(message);
		
		return sig.verify(signature);
	}	
	
}
