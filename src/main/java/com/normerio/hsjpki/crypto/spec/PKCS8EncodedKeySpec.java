package com.normerio.hsjpki.crypto.spec;

/**
 * Keeps the caller's byte array without copying; getEncoded returns that same array.
 */
public class PKCS8EncodedKeySpec extends EncodedKeySpec
{
	/** 개인키 정보 */
	public byte[] encoded;
	
	/**
	 * <B>PKCS#8</B> 형식의 인코딩된 개인키로 부터 개인키 객체를 생성한다.
	 * 
	 * @param encodedKey	<B>PKCS#8</B> 형식으로 인코딩된 개인키 정보
	 */
	public PKCS8EncodedKeySpec (byte[] encodedKey) { encoded = encodedKey; }
	
	/**
	 * <B>PKCS#8</B> 형식을 반환한다.
	 * 
	 * @return <B>PKCS#8</B> 형식의 개인 키 자료를 위한 형식 이름을 반환한다.
	 */
	@Override
	public final String getFormat () { return ("PKCS#8"); }
	
	/**
	 * 개인키 자료를 반환한다.
	 * 
	 * @return <B>PKCS#8</B> 형식으로 인코딩된 개인 키 자료를 반환한다.
	 */
	@Override
	public byte[] getEncoded () { return encoded; }
}
