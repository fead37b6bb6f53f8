package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

/**
 * KCDSA private key values; the constructor takes arguments in the order p, q, x, g, not the order
 * of the fields.
 */
public class KCDSAPrivateKeySpec implements java.security.spec.KeySpec
{
	public BigInteger privateValue;
	public BigInteger base;
	public BigInteger prime;
	public BigInteger subprime;
	
	/**
	 * KCDSA 개인키를 생성한다.
	 * @param g 개인키 생성을 위한 생성자
	 * @param p	모듈러스
	 * @param q	부공수
	 * @param x KCDSA 개인키
	 */
	public KCDSAPrivateKeySpec (BigInteger p, BigInteger q, BigInteger x, BigInteger g)
	{
		this.prime = p;
		this.subprime = q;
		this.privateValue = x;
		this.base = g;
	}
	
	public BigInteger getPrivateValue () { return (privateValue); }
	
	public BigInteger getBase () { return (base); }
	
	public BigInteger getPrime () { return this.prime; }
	
	public BigInteger getSubprime () { return this.subprime; }
}
