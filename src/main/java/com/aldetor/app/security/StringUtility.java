/*
 * Static helpers over the PKI library for Base64, binary-to-text conversion, hashing and random
 * digit strings; callers rely on decodeB64 returning null rather than throwing on bad input.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.SecureRandom;
import java.util.Random;

public class StringUtility  {
	public StringUtility(){}	
	public static void init() {
		HsjpkiProvider.ensureMobileLoaded();
	}
	public static String bin2str(byte[] paramArrayOfbyte) {
		ByteArray byteArray = new ByteArray(paramArrayOfbyte);
		byteArray = byteArray.bin2str();
		String str = byteArray.toString();
		return str;
	}
	/**
	 * Converts with the platform charset and returns null, after printing the stack trace, when
	 * the input is not Base64 or decoding fails.
	 */
	public static byte[] decodeB64(String paramString) {
		byte[] arrayOfByte = paramString.getBytes();
		try {
			if (!HSJUtil.isBase64(arrayOfByte))
				throw new Exception(); 
			arrayOfByte = PemEncoder.base64Decode(arrayOfByte);
		} catch (Exception exception) {
			exception.printStackTrace();
			arrayOfByte = null;
		} 
		return arrayOfByte;
	}
	public static String encodeB64(byte[] paramArrayOfbyte) {
		String s = (PemEncoder.base64Encode(paramArrayOfbyte) == null) ? "" : new String(PemEncoder.base64Encode(paramArrayOfbyte));
		return s;
	}
	/**
	 * Appends one decimal digit per nonzero random int (negated if negative, then mod 10) until
	 * the length equals paramInt exactly, so paramInt must be at least 1.
	 */
	public static String genRandom(int paramInt) {
		StringBuffer stringBuffer = new StringBuffer();
		Random random = new SecureRandom();
		while (true) {
			int i = random.nextInt();
			if (i == 0)
				continue; 
			if (i < 0)
				i *= -1; 
			stringBuffer.append(i % 10);
			if (stringBuffer.toString().length() == paramInt)
				return stringBuffer.toString(); 
		} 
	}

	/**
	 * Selector 1 is MD5, 2 is SHA1 and 3 is SHA256; any other value throws, and the digest is
	 * returned through bin2str.
	 */
	public static String hashBin2Str(int paramInt, byte[] paramArrayOfbyte)
	throws Exception {
		String s = "";
		if (paramInt == 1) {
			s = "MD5";
		} else if (paramInt == 2) {
			s = "SHA1";
		} else if (paramInt == 3) {
			s = "SHA256";
		} else {
			throw new Exception();
		}
		paramArrayOfbyte = HSJUtil.getHash(s, paramArrayOfbyte);
		return bin2str(paramArrayOfbyte);
	}
	public static byte[] str2bin(String paramString) {
		ByteArray byteArray = new ByteArray(paramString);
		byteArray = byteArray.str2bin();
		return byteArray.getBuffer();
	}
}
