package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException2;

/**
 * Holds exactly 16 bytes of SEED key; getKey returns a copy each time.
 */
public class SEEDKeySpec implements KeySpec
{
	/** SEED 키 길이 */
	public static final int SEED_KEY_SIZE = 16;
	
	public byte[] key;

	/**
	 * SEED 키를 생성한다.
	 * 
	 * @param key	SEED 키 자료
	 * 
	 * @exception InvalidKeyException	입력된 키 자료가 이상한 경우
	 */
	public SEEDKeySpec (byte[] key) throws InvalidKeyException2 { this(key, 0); }
	
	/**
	 * SEED 키를 생성한다.
	 * 
	 * @param key	SEED 키 자료
	 * @param offset	키 자료의 시작 인덱스
	 * 
	 * @exception InvalidKeyException 키 자료가 이상한 경우
	 */
	public SEEDKeySpec (byte[] key, int offset) throws InvalidKeyException2
	{
		// Rejects inputs with fewer than 16 bytes after offset; a negative offset passes this
		// check and then fails in arraycopy.
		if (key.length - offset < SEED_KEY_SIZE)
			throw (new InvalidKeyException2("부적당한 크기입니다."));
		this.key = new byte[SEED_KEY_SIZE];
		System.arraycopy(key, offset, this.key, 0, SEED_KEY_SIZE);
	}
	
	/**
	 * SEED 키 자료를 검토한다.<BR>
	 * 아직 구현되지 않아 항상 예외가 발생한다.
	 * 
	 * @param key	검토할 키 자료
	 * @param length	키 길이
	 * 
	 * @exception RuntimeException	항상 발생
	 */
	public static boolean checkKey (byte[] key, int length)
	{
		throw (new RuntimeException("메소드가 아직 구현되지 않았습니다."));
	}
	
	/**
	 * SEED 키 자료를 반환한다.
	 * 
	 * @return SEED 키 자료의 복사본
	 */
	public byte[] getKey () { return (byte[]) this.key.clone(); }
}
