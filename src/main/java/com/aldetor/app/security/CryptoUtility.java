/*
 * Facade over HSJPKI helper objects created once per instance: the symmetric methods set up the
 * shared UtilCipher for SEED in CBC mode with PKCS5 padding and then encrypt or decrypt, while the
 * key methods build encrypted RSA private keys, signatures and R values through UtilKey. Each
 * library exception becomes a CryptoException whose code names the operation: 1004 encrypt, 1005
 * decrypt, 2001 signature, 2002 R value, 2003 private key.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.process.UtilKey;

public class CryptoUtility {
	public UtilCipher cipher;   
	public UtilKey key; 
	public UtilCert cert;
	
	public CryptoUtility()
	{
		cipher = new UtilCipher();
		key = new UtilKey();
		cert = new UtilCert();
	}

	public String makeRSAPrivateKeyEncB64(byte[] encryptedKey, byte[] salt, String newProtectPWD) throws CryptoException
	{
		try {
			return key.makeRSAPrivateKeyEncB64(encryptedKey, salt, newProtectPWD);
		} catch (Exception e) {
			// Only the original exception's toString text survives; it is not attached as a cause,
			// so its stack trace is lost.
			throw new CryptoException(2003, "makeRSAPrivateKeyEnc Exception:" + e.toString());
		}		
	}
	
	public byte[] simpleDec(String encDataB64, byte[] keyB64, byte[] ivB64) throws CryptoException 
	{
		try {	
			// All methods of this instance share one cipher object, so the algorithm, key and IV
			// are set again on every call rather than relying on an earlier setup.
			cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyB64, ivB64);		
			return cipher.decryptB642Byte(encDataB64);
		} catch (Exception e) {
			throw new CryptoException(1005, "decipherEx Exception:" + e.toString());
		}		
	}
	
	public byte[] simpleDecByte(byte[] encDataByte, byte[] keyB64, byte[] ivB64) throws CryptoException 
	{
		try {	
			cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyB64, ivB64);		
			// Same as simpleDec, but takes raw ciphertext bytes instead of a Base64 string.
			return cipher.decryptByte2Byte(encDataByte);
		} catch (Exception e) {
			throw new CryptoException(1005, "decipherEx Exception:" + e.toString());
		}		
	}
	
	
	public String  simpleEnc(byte[] data, byte[] keyB64, byte[] ivB64) throws CryptoException 
	{
		try {	
			cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyB64, ivB64);
			return cipher.encryptByte2B64(data);
		} catch (Exception e) {
			throw new CryptoException(1004, "encipherEx Exception:" + e.toString());
		}		
	}
	
		
	public byte[] simpleEncByte(byte[] data, byte[] keyB64, byte[] ivB64) throws CryptoException 
	{
		try {	
			cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyB64, ivB64);
			// Returns raw ciphertext bytes, where simpleEnc returns Base64 text.
			return cipher.encryptByte2Byte(data);
		} catch (Exception e) {
			throw new CryptoException(1004, "encipherEx Exception:" + e.toString());
		}		
	}
	
	public String simpleGenSignature(byte[] content, byte[] PrivateKeyEncDERB64, String jPassword, byte[] Salt) throws CryptoException
	{
		try {					
			return key.makeSignatureB64(content, PrivateKeyEncDERB64, jPassword, Salt);
		} catch (Exception e) {
			throw new CryptoException(2001, "makeSignature Exception:" + e.toString());
		}
	}
	
	public byte[] simpleGetRValue(byte[] sign, String algOID, byte[] n, byte[] e) throws CryptoException
	{
		try {
			return key.getRValue(sign, algOID, n, e);
		} catch (Exception e1) {
			throw new CryptoException(2002, "getRValue Exception:" + e1.toString());
		}
	}
	
	public String simpleGetRValueB64(byte[] signB64, String algOID, byte[] n, byte[] e) throws CryptoException
	{
		try {
			return key.getRValueB64(signB64, algOID, n, e);
		} catch (Exception e1) {
			throw new CryptoException(2002, "getRValue Exception:" + e1.toString());
		}
	}
}
