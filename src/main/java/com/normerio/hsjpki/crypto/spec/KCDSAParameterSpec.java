package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.interfaces.KcdsaParams;

import java.math.BigInteger;

/**
 * Holds the KCDSA domain values p, q and g.
 */
public class KCDSAParameterSpec implements KcdsaParams, java.security.spec.AlgorithmParameterSpec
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
		// getP returns subprime and getQ returns prime, so callers receive the fields swapped
		// under these names.
		return this.subprime;
	}
	
	@Override
	public BigInteger getG ()
	{
		return this.generator;
	}
	
	@Override
	public BigInteger getQ ()
	{
		return this.prime;
	}

}
