package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException2;

/**
 * Holds 24 bytes of triple-DES key copied from the input.
 */
public class DESedeKeySpec implements KeySpec
{
	/** 키 길이(bytes) */
	public static final int DESEDE_KEY_SIZE = 24;
	public byte[] key;

	/**
	 * DESede 키 사양을 생성한다.
	 *
	 * @param key	DESede 키 자료
	 *
	 * @exception InvalidKeyException	입력값 이상인 경우
	 */
	public DESedeKeySpec (byte[] key) throws InvalidKeyException2 { this(key, 0); }

	/**
	 * DESede 키 사양을 생성한다.
	 *
	 * @param key	DESede 키 자료
	 * @param offset	키자료의 시작 오프셋
	 *
	 * @exception InvalidKeyException	입력값 이상인 경우
	 */
	public DESedeKeySpec (byte[] key, int offset) throws InvalidKeyException2
	{
		this.key = new byte[DESEDE_KEY_SIZE];
		// Throws InvalidKeyException2 if fewer than 24 bytes remain after offset.
		try { System.arraycopy(key, offset, this.key, 0, DESEDE_KEY_SIZE); }
		catch (ArrayIndexOutOfBoundsException ex) { throw (new InvalidKeyException2(ex.getMessage())); }
	}

	/**
	 * 키 자료의 패리티 비트를 검사한다. 현재는 검사 없이 항상 true를 반환한다.
	 *
	 * @param key	검토할 키자료
	 * @param offset	키 자료의 시작 오프셋
	 *
	 * @return 키 자료의 패리티 비트 설정 무결성 반환
	 */
	public static boolean isOddParity (byte[] key, int offset)
	{
		// No check is done; any key, even null, is reported as having odd parity.
		boolean result = true;

		// 여기에 구현해야 함.
		return (result);
	}
	
	/**
	 * 내부 키 자료를 반환한다.
	 *
	 * @return 키 자료
	 */
	public byte[] getKey () { return (key); }
}
