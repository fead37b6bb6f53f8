package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

/**
 * RSA public key as modulus n and exponent e, stored as given.
 */
public class RSAPublicKeySpec implements KeySpec
{
	/** 모듈러스 */
	public BigInteger modulus;
	/** 공개 지수 */
	public BigInteger publicExponent;

	/**
	 * RSA 공개키 정보를 생성한다.
	 * 
	 * @param modulus			모듈러스
	 * @param publicExponent	공개지수
	 */
	public RSAPublicKeySpec (BigInteger modulus, BigInteger publicExponent)
	{
		this.modulus = modulus;
		this.publicExponent = publicExponent;
	}
	
	/**
	 * 모듈러스를 반환한다.
	 * 
	 * @return 모듈러스
	 */
	public BigInteger getModulus () { return modulus; }
	
	/**
	 * 공개 지수를 반환한다.
	 * 
	 * @return 공개 지수
	 */
	public BigInteger getPublicExponent() { return publicExponent; }
}
