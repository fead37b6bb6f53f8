package com.normerio.hsjpki.crypto.spec;

/**
 * Salt and nonce are stored by reference; only the IV is copied.
 */
public class DESParameterSpec implements AlgorithmParameterSpec
{
	public byte[] salt;
	public byte[] nonce;
	public byte[] iv;

	/**
	 * 입력받은 매개변수로 객체를 생성한다.
	 *
	 * @param salt	salt
	 * @param nonce	nonce
	 * @param iv	초기화벡터
	 */
	public DESParameterSpec (byte[] salt, byte[] nonce, byte[] iv)
	{
		this.salt = salt;
		this.nonce = nonce;

		this.iv = new byte[8];
		// Copies exactly 8 IV bytes; a shorter array or null IV throws from arraycopy.
		System.arraycopy(iv, 0, this.iv, 0, 8);
	}

	/**
	 * 입력받은 매개변수로 객체를 생성한다.
	 *
	 * @param salt	salt
	 * @param nonce	nonce
	 * @param iv	초기화벡터
	 * @param offset	초기화벡터의 시작 오프셋
	 */
	public DESParameterSpec (byte[] salt, byte[] nonce, byte[] iv, int offset)
	{
		this.salt = salt;
		this.nonce = nonce;

		this.iv = new byte[8];
		System.arraycopy(iv, offset, this.iv, 0, 8);
	}

	/**
	 * 초기화벡터를 반환한다.<BR>
	 * 
	 * @return 초기화벡터
	 */
	public byte[] getIv ()
	{
		// iv is always set by the constructors, so null occurs only if the public field is
		// cleared.
		if (this.iv == null) return null;
		return (byte[])this.iv.clone();
	}
	
	/**
	 * salt 값을 반환한다.<BR>
	 * 
	 * @return salt 값
	 */
	public byte[] getSalt () { return (this.salt); }
	
	/**
	 * nonce 값을 반환한다.
	 * 
	 * @return nonce 값
	 */
	public byte[] getNonce () { return (this.nonce); }
}
