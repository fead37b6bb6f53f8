package com.normerio.hsjpki.crypto.spec;

/**
 * Salt, iteration count and IV for PBES2, stored and returned as given with no copy or validation.
 */
public class PBES2ParamSpec implements AlgorithmParameterSpec
{
	public byte[] salt;
	public byte[] iv;
	public int iterationCount;
	
	/**
	 * 
	 * PBES2 매개변수
	 * 
	 * @param salt	salt 값
	 * @param iterationCount	반복 횟수
	 * @param iv	초기화벡터
	 */
	public PBES2ParamSpec (byte[] salt, int iterationCount, byte[] iv) 
	{
		this.salt = salt;
		this.iterationCount = iterationCount;
		this.iv = iv;
	}
	
	public int getIterationCount () { return iterationCount; }
	
	public byte[] getSalt ()  { return salt; }
	
	public byte[] getIv () { return iv; }
}
