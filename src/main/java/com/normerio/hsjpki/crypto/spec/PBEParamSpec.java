package com.normerio.hsjpki.crypto.spec;

/**
 * Salt is stored and returned by reference; the iteration count is not validated.
 */
public class PBEParamSpec implements AlgorithmParameterSpec
{
	public byte[] salt;
	public int iterationCount;

	/**
	 * 암/복호화를 위한 매개변수를 생성한다.
	 * 
	 * @param salt	salt 값
	 * @param iterationCount	반복 횟수
	 */
	public PBEParamSpec (byte[] salt, int iterationCount)
	{
		this.salt = salt;
		this.iterationCount = iterationCount;
	}
	
	/**
	 * 반복 횟수를 반환한다.
	 * 
	 * @return 반복 횟수
	 */
	public int getIterationCount () { return iterationCount; }
	
	/**
	 * salt 값을 반환한다.
	 * 
	 * @return salt 값
	 */
	public byte[] getSalt () { return salt; }
}
