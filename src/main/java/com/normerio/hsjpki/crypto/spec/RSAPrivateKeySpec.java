package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

/**
 * RSA private key as modulus n and private exponent d, stored as given.
 */
public class RSAPrivateKeySpec implements KeySpec
{
	/** 모듈러스 */
	public BigInteger modulus;
	/** 개인 지수 */
	public BigInteger privateExponent;

	/**
	 * RSA 개인키 정보를 생성한다.
	 * 
	 * @param modulus			모듈러스
	 * @param privateExponent	개인지수
	 */
	public RSAPrivateKeySpec (BigInteger modulus, BigInteger privateExponent)
	{
		this.modulus = modulus;
		this.privateExponent = privateExponent;
	}
	
	/**
	 * 모듈러스를 반환한다.
	 * 
	 * @return 모듈러스
	 */
	public BigInteger getModulus () { return modulus; }
	
	/**
	 * 개인 지수를 반환한다.
	 * 
	 * @return 개인 지수
	 */
	public BigInteger getPrivateExponent() { return privateExponent; }
}
