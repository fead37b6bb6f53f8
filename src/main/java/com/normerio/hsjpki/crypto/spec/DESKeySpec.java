package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException2;

/**
 * Holds exactly 8 bytes of DES key copied from the input; the array is final but its bytes stay
 * mutable through getKey.
 */
public class DESKeySpec implements KeySpec
{
	/** 키 길이(bytes) */
	public static final int DES_KEY_SIZE = 8;
	/** 패리티 비트 추출 마스크 */
	public static byte[] PARITY_MASKS = { (byte)0x02, (byte)0x04, (byte)0x08, (byte)0x10, (byte)0x20, (byte)0x40, (byte)0x80 };
	public final byte[] key;

	/**
	 * DES 키 사양을 생성한다.
	 *
	 * @param key	DES 키 자료
	 *
	 * @exception InvalidKeyException	입력값 이상인 경우
	 */
	public DESKeySpec (byte[] key) throws InvalidKeyException2 { this(key, 0); }

	/**
	 * DES 키 사양을 생성한다.
	 *
	 * @param key	DES 키 자료
	 * @param offset	키자료의 시작 오프셋
	 *
	 * @exception InvalidKeyException	입력값 이상인 경우
	 */
	public DESKeySpec (byte[] key, int offset) throws InvalidKeyException2
	{
		this.key = new byte[DES_KEY_SIZE];
		// Throws if fewer than 8 bytes remain after offset; a negative offset or null key also
		// ends here or escapes as another exception.
		try { System.arraycopy(key, offset, this.key, 0, DES_KEY_SIZE); }
		catch (ArrayIndexOutOfBoundsException ex) { throw (new InvalidKeyException2(ex.getMessage())); }
	}

	/**
	 * 입력된 키자료를 이용해서 키의 패리티 비트를 검사한다.
	 *
	 * @param key	검토할 키자료
	 * @param offset	키 자료의 시작 오프셋
	 *
	 * @return 키 자료의 패리티 비트 설정 무결성 반환
	 *
	 * @exception InvalidKeyException	입력값이 이상한 경우
	 */
	public static boolean isOddParity (byte[] key, int offset) throws InvalidKeyException2
	{
		int count;

		for (int i = 0; i < DES_KEY_SIZE; i++)
		{
			count = 0;
			try
			{
				// Counts the set bits among bits 1 to 7; bit 0 is the parity bit checked below.
				for (int j = 0; j < PARITY_MASKS.length; j++)
				{
					if ((key[i + offset] & PARITY_MASKS[j]) == PARITY_MASKS[j])
						count++;
				}
				// Odd parity: an odd count of the other bits needs parity bit 0, an even count
				// needs parity bit 1. For 0x02 the count is 1, so bit 0 must be clear.
				if ((count & 0x01) > 0)
				{
					if ((key[i + offset] & 0x01 ) > 0)
						return (false);
				}
				else
				{
					if ((key[i + offset] & 0x01 ) == 0)
						return (false);
				}
			}
			catch (Exception ex) { throw (new InvalidKeyException2(ex.toString())); }
		}

		return (true);
	}
	
	/**
	 * 입력받은 키(key)가 약한 키(Weak Key)인지 여부를 판단한다.<BR>
	 * 패리티 비트를 제외한 각 2바이트 묶음이 모두 0 또는 모두 1인 경우를 약한 키로 본다.
	 *
	 * @param key	키 자료
	 * @param offset	키 자료의 시작 인덱스
	 *
	 * @return 만일 입력된 키가 약한 키인 경우는 <B>true</B>, 그렇지 않은 경우는 <B>false</B>를 반환한다.
	 *
	 * @exception InvalidKeyException	입력값이 이상한 경우
	 */
	public static boolean isWeakKey (byte[] key, int offset) throws InvalidKeyException2
	{
		int one, two, three, four;

		try
		{
			// Each pair of bytes is joined into 16 bits with parity bits cleared, so a pair counts
			// as weak when it reads 0 or 0xfefe.
			one = ((key[offset] & 0xfe) << 8) | (key[offset + 1] & 0xfe);
			two = ((key[offset + 2] & 0xfe) << 8) | (key[offset + 3] & 0xfe);
			three = ((key[offset + 4] & 0xfe) << 8) | (key[offset + 5] & 0xfe);
			four = ((key[offset + 6] & 0xfe) << 8) | (key[offset + 7] & 0xfe);
		}
		catch (Exception ex) { throw (new InvalidKeyException2(ex.toString())); }
		return (((one == 0) || (one == 0xfefe)) && ((two == 0) || (two == 0xfefe)) && ((three == 0) || (three == 0xfefe)) && ((four == 0) || (four == 0xfefe)));
	}

	/**
	 * 내부 키 자료를 반환한다.
	 *
	 * @return 키 자료
	 */
	public byte[] getKey () { return (key); }
}
