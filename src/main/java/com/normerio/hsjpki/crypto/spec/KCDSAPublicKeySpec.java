package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

/**
 * KCDSA public key values; the constructor order is p, q, y, g, so y comes third.
 */
public class KCDSAPublicKeySpec implements java.security.spec.KeySpec
{
	public BigInteger publicValue; // y
	public BigInteger base; // g
	public BigInteger prime; // p
	public BigInteger subprime; // q
	
	/**
	 * KCDSAPublicKeySpec를 생성한다.
	 * @param y 공개키
	 * @param p modulus
	 * @param g 개인키 생성을 위한 생성자
	 * @param q 부공수
	 */
	public KCDSAPublicKeySpec (BigInteger p, BigInteger q, BigInteger y, BigInteger g)
	{
		this.publicValue = y;
		this.prime = p;
		this.base = g;
		this.subprime = q;
	}
	
	public BigInteger getPublicValue () { return (publicValue); }

	public BigInteger getPrime () { return prime; }
	
	public BigInteger getBase () { return (base); }
	
	public BigInteger getSubprime () { return subprime; }
}
