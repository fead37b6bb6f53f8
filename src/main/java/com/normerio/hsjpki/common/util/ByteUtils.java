package com.normerio.hsjpki.common.util;

import java.math.BigInteger;

public final class ByteUtils
{

	public static void fill(byte[] abyte0, byte byte0)
	{
		for(int i = 0; i < abyte0.length; i++)
			abyte0[i] = byte0;

	}

	public static void fill(long[] al, long long0)
	{
		for(int i = 0; i < al.length; i++)
			al[i] = long0;

	}

	public static void fill(short[] aword0, short word0)
	{
		for(int i = 0; i < aword0.length; i++)
			aword0[i] = word0;

	}

	public static boolean areEqual(byte byte1[], byte byte2[])
	{
		// Two nulls or the same array are equal; a single null argument throws on length.
		if(byte1 == byte2)
			return true;
		if(byte1.length != byte2.length)
			return false;
		for(int i = 0; i != byte1.length; i++)
			if(byte1[i] != byte2[i])
				return false;
		return true;
	}

	/**
	 * BigInteger 형 값을 1바이트로 바이트 배열을 리턴한다
	 * @param biginteger - BigInteger 형 값을 
	 * @return byte[] - byte 형 배열값을
	 */
	public static byte[] stripSignByte(BigInteger biginteger)
	{
		byte abyte0[] = biginteger.toByteArray();
		// Drops the leading zero that BigInteger adds to keep a positive value's top bit clear,
		// e.g. 128 gives {0x00, 0x80} -> {0x80}.
		if(abyte0.length > 1 && abyte0[0] == 0 && abyte0[1] < 0)
		{
			byte abyte1[] = new byte[abyte0.length - 1];
			System.arraycopy(abyte0, 1, abyte1, 0, abyte0.length - 1);
			return abyte1;
		}
		else
		{
			return abyte0;
		}
	}

	/**
	 * byte 형 값을 받아서 byte[] 를 리턴한다
	 * @param abyte0 - byte 형 값을 받아서 
	 * @return byte[] - byte[] 를 리턴한다
	 */	
	public static byte[] copyOf(byte abyte0[])
	{
		byte abyte1[] = new byte[abyte0.length];
		System.arraycopy(abyte0, 0, abyte1, 0, abyte0.length);
		return abyte1;
	}

	/**
	 * 매개변수 byte[] 을 비트 연산후  한개의 int형 값을 리턴한다
	 * @param abyte0 - byte 배열
	 * @return int - 한개의 int형 값을 리턴한다
	 */
	public static int xorFold(byte abyte0[])
	{
		int i = 0;
		for(int j = 0; j != abyte0.length; j++)
			i ^= (abyte0[j] & 0xff) << j % 4;

		return i;
	}
}
