/*
 * Holds SubjectPublicKeyInfo bytes exactly as given: getEncoded returns the same array reference
 * that the constructor stored.
 */
package com.normerio.hsjpki.crypto.spec;

/**
 * <B>X.509</B> 형식(SubjectPublicKeyInfo)으로 인코딩된 공개키 명세이다.
 */
public class X509EncodedKeySpec extends EncodedKeySpec
{
	/** 공개키 정보 */
	public byte[] encoded;

	public X509EncodedKeySpec (byte[] encodedKey) { encoded = encodedKey; }

	@Override
	public final String getFormat () { return ("X.509"); }

	@Override
	public byte[] getEncoded () { return encoded; }
}
