package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.provider.kcdsa.KcdsaParameters;

import java.math.BigInteger;

/**
 * Holds the KCDSA domain values p, q and g.
 */
public class KCDSAParameterSpec implements KcdsaParameters, java.security.spec.AlgorithmParameterSpec
{
	public BigInteger prime;
	public BigInteger subprime;
	public BigInteger generator;
	
	/**
	 * KCDSA 매개변수를 생성한다.
	 * 
	 * @param prime			소수 p
	 * @param subprime		부공수 q
	 * @param generator		생성자 g
	 */
	public KCDSAParameterSpec (BigInteger prime, BigInteger subprime, BigInteger generator)
	{
		this.prime = prime;
		this.subprime = subprime;
		this.generator = generator;
	}
	
	@Override
	public BigInteger getP ()
	{
		return this.prime;
	}
	
	@Override
	public BigInteger getG ()
	{
		return this.generator;
	}
	
	@Override
	public BigInteger getQ ()
	{
		return this.subprime;
	}

}
