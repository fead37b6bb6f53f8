package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

/**
 * Adds the CRT values to the modulus and private exponent kept by RSAPrivateKeySpec; no
 * consistency between them is checked.
 */
public class RSAPrivateCrtKeySpec extends RSAPrivateKeySpec
{
	/** CRT 공개지수(e) */
    public BigInteger publicExponent;
    /** CRT 소수 p */
    public BigInteger primeP;
    /** CRT 소수 q */
    public BigInteger primeQ;
    /** CRT 지수1 */
    public BigInteger primeExponentP;
    /** CRT 지수2 */
    public BigInteger primeExponentQ;
    /** CRT 계수 */
    public BigInteger crtCoefficient;
    
	/**
	 * RSA 개인키 정보를 생성한다.
	 * 
	 * @param modulus			n
	 * @param publicExponent	e
	 * @param privateExponent	d
	 * @param primeP			p
	 * @param primeQ			q
	 * @param primeExponentP	d mod (p-1)
	 * @param primeExponentQ	d mod (q-1)
	 * @param crtCoefficient	q^(-1) mod p
	 */
	public RSAPrivateCrtKeySpec (BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger primeP, BigInteger primeQ, BigInteger primeExponentP, BigInteger primeExponentQ, BigInteger crtCoefficient)
	{
		// The superclass stores modulus and d; everything else stays in this class.
		super(modulus, privateExponent);
		this.publicExponent = publicExponent;
		this.primeP = primeP;
		this.primeQ = primeQ;
		this.primeExponentP = primeExponentP;
		this.primeExponentQ = primeExponentQ;
		this.crtCoefficient = crtCoefficient;
	}

	public BigInteger getPrimeExponentP () { return primeExponentP; }

	public BigInteger getCrtCoefficient () { return crtCoefficient; }

	public BigInteger getPrimeQ () { return primeQ; }

	public BigInteger getPrimeP () { return primeP; }
	
	public BigInteger getPublicExponent () { return publicExponent; }
	
	public BigInteger getPrimeExponentQ () { return primeExponentQ; }
}
