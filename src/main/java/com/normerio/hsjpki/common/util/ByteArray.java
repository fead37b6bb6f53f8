package com.normerio.hsjpki.common.util;

public final class ByteArray
{

	public ByteArray()
	{
		position = 0;

		buffer = new byte[0];
	}

	/**
	 * byte 형 배열값을 바이트 배열로 생성자에게 넘긴다
	 * @param abyte0 - byte 형 배열값을 바이트 배열로
	 */
	public ByteArray(byte[] abyte0)
	{
		position = 0;

		// Fields are still at their defaults here, so these constructors start from a null buffer
		// rather than an empty one.
		if(buffer != null)
			buffer = null;
		if(abyte0 == null)
		{
			// A null argument leaves buffer null; getLength then reports 0 and add(byte[]) treats
			// it as empty.
			return;
		}
		else
		{
			buffer = new byte[abyte0.length];
			System.arraycopy(abyte0, 0, buffer, 0, abyte0.length);
			return;
		}
	}

	/**
	 * 바이트 배열 값을 바이트 배열 객채로 다시 생성자에게 넘긴다
	 * @param arraybyte - 바이트 배열 값을 바이트 배열 객채로 다시
	 */
	public ByteArray(ByteArray arraybyte)
	{
		position = 0;

		if(buffer != null)
			buffer = null;
		if(arraybyte.getLength() == 0)
		{
			return;
		}
		else
		{
			buffer = new byte[arraybyte.getLength()];
			System.arraycopy(arraybyte.getBuffer(), 0, buffer, 0, arraybyte.getLength());
			return;
		}
	}

	public ByteArray(char[] ac)
	{
		position = 0;

		if(buffer != null)
			buffer = null;
		if(ac == null)
		{
			return;
		}
		else
		{
			buffer = new byte[ac.length];
			for(int i = 0; i < ac.length; i++)
			{
				// Only the low 8 bits of each char are kept, so chars above 0xFF lose their high
				// byte.
				buffer[i] = (byte)ac[i];
			}

			return;
		}
	}

	/**
	 * 문자열의 바이트 값으로 생성한다
	 * @param s - 문자열
	 */
	public ByteArray(String s)
	{
		position = 0;
		setBuffer(s.getBytes());
	}

	public static boolean compareBytes(byte[] m, byte abyte1[])
	{
		if(m.length == abyte1.length)
		{
			for(int i = 0; i < m.length; i++)
				if(m[i] != abyte1[i])
					return false;

			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * 바이트 배열 객체의 값을 뒤에 덧붙인다. 길이가 0 이면 아무것도 하지 않는다
	 * @param arraybyte - 바이트 형 배열 객체
	 */
	public void add(ByteArray arraybyte)
	{
		if(arraybyte.getLength() <= 0)
		{
		} else
		{
			add(arraybyte.getBuffer());
			return;
		}
	}

	/**
	 * 문자열의 바이트 값을 뒤에 덧붙인다. 길이가 0 이면 아무것도 하지 않는다
	 * @param arrayStr - String 형 배열 객체
	 */
	public void add(String arrayStr)
	{
		if(arrayStr.length() <= 0)
		{
		} else
		{
			add(arrayStr.getBytes());
			return;
		}
	}

	/**
	 * byte 배열의 값을 뒤에 덧붙인다. 길이가 0 이면 아무것도 하지 않는다
	 * @param abyte0 - byte 형 배열 객체
	 */
	public void add(byte[] abyte0)
	{
		if(abyte0.length <= 0)
		{
		} else
		{
			if(buffer == null)
				buffer = new byte[0];
			// Appending always allocates a new array of the combined length and copies both parts.
			byte abyte1[] = new byte[buffer.length + abyte0.length];
			System.arraycopy(buffer, 0, abyte1, 0, buffer.length);
			System.arraycopy(abyte0, 0, abyte1, buffer.length, abyte0.length);
			if(buffer != null)
				buffer = null;
			buffer = abyte1;
			return;
		}
	}

	/**
	 * char 배열의 값을 바이트로 바꾸어 뒤에 덧붙인다. 길이가 0 이면 아무것도 하지 않는다
	 * @param ac - char 형 배열 객체
	 */
	public void add(char[] ac)
	{
		if(ac.length <= 0)
		{
		} else
		{
			add(new ByteArray(ac));
			return;
		}
	}

	/**
	 * 바이트 객체를 안전한 바이트 배열을 문자열로 바꾸어 생성한다. 1바이트-->2바이트(ASCII)
	 * @return ByteArray - 안전한 바이트 배열을 문자열로
	 */
	public ByteArray bin2str()
	{
		position = 0;

		ByteArray arrayByte = new ByteArray();

		int len = getLength();
		if(len == 0)
			return arrayByte;

		// Each input byte becomes two lowercase hex digits, e.g. byte 0xA5 gives "a5", so the
		// output is twice the length.
		byte[] newStr = new byte[len + len];
		byte str[] = getBuffer();
		byte highValue[] = new byte[256 * 2];
		byte lowValue[] = new byte[256 * 2];

		for(int loopCount = 0; loopCount < 256 * 2; loopCount++)
		{
			highValue[loopCount] = 48;
			lowValue[loopCount] = 48;
		}

		lowValue[0] = 0x30;
		lowValue[1] = 0x31;
		lowValue[2] = 0x32;
		lowValue[3] = 0x33;
		lowValue[4] = 0x34;
		lowValue[5] = 0x35;
		lowValue[6] = 0x36;
		lowValue[7] = 0x37;
		lowValue[8] = 0x38;
		lowValue[9] = 0x39;
		lowValue[10] = 0x61;
		lowValue[11] = 0x62;
		lowValue[12] = 0x63;
		lowValue[13] = 0x64;
		lowValue[14] = 0x65;
		lowValue[15] = 0x66;

		highValue[16] = 0x31;
		highValue[32] = 0x32;
		highValue[48] = 0x33;
		highValue[64] = 0x34;
		highValue[80] = 0x35;
		highValue[96] = 0x36;
		highValue[112] = 0x37;
		highValue[128] = 0x38;
		highValue[144] = 0x39;

		highValue[160] = 0x61;
		highValue[176] = 0x62;
		highValue[192] = 0x63;
		highValue[208] = 0x64;
		highValue[224] = 0x65;
		highValue[240] = 0x66;

		int j = 0;
		for(int i = 0; i < len; )
		{
			// Masking with 0xF0 keeps the high nibble in place, so the index is a multiple of 16
			// (0xA5 gives 160 -> 'a'); every other index stays '0'.
			newStr[j++] = highValue[str[i] & 0xF0];
			// The low nibble indexes 0..15 directly, e.g. 0xA5 & 0xF gives 5 -> '5'.
			newStr[j++] = lowValue[str[i] & 0xF];
			i++;
		}

		arrayByte.setBuffer(newStr);
		return arrayByte;
	}

	/**
	 * 바이트 값을 0으로 만든다
	 */
	public void empty()
	{
		if(buffer != null)
			buffer = null;
		buffer = new byte[0];
	}

	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;

		if((obj instanceof ByteArray))
		{
			ByteArray byteObj = (ByteArray)obj;
			// Compares contents byte by byte; two buffers of equal length and bytes are equal even
			// when distinct arrays.
			int dataLength = buffer.length;
			int compareLength = buffer.length;
			byte srcBuf[] = buffer;
			byte dstBuf[] = byteObj.getBuffer();
			int tempLen = 0;
			int tempLen2 = 0;

			if(dataLength != byteObj.getLength())
			{
				return false;
			} else
			{
				for(; compareLength-- != 0; tempLen++)
				{
					if(srcBuf[tempLen2++] != dstBuf[tempLen])
						return false;
				}

				return true;
			}
		} else
		{
			return false;
		}
	}

	/**
	 * 문자열 값을 바이트 객체에 넣는다
	 * @param s - 문자열
	 */
	public void format(String s)
	{
		setBuffer(s);
	}

	public void fromBase64(ByteArray arrayByte)
	{
		setBuffer(Base642.decode(arrayByte.toString()));
	}

	public void fromBase64(String s)
	{
		setBuffer(Base642.decode(s));
	}

	public byte[] getBuffer()
	{
		if(buffer == null)
			return null;
		else
			return buffer;
	}

	public int getLength()
	{
		if(buffer == null)
			return 0;
		else
			return buffer.length;
	}

	/**
	 * 1번째 문자를 2번째 문자로 변경한다
	 * @param byte1 - 바꿀 문자
	 * @param byte2 - 바꾸고 싶은 문자
	 */
	public void replaceAll(byte byte1, byte byte2)
	{
		int strLen = buffer.length;
		for(int i = 0; i < strLen; i++)
		{
			if(buffer[i] == byte1)
				buffer[i] = byte2;
		}

	}

	/**
	 * str 중에  c1 을 c2 으로 변경한다. 단 오프셋 이후로
	 * @param c1 - 바꿀 문자
	 * @param c2 - 바꾸고 싶은 문자
	 * @param index - 오프셋
	 */
	public void replaceAll(char c1, char c2, int index)
	{
		int strLen = buffer.length;

		if(index >= strLen)
			return;
		for(; index < strLen; index++)
			if(buffer[index] == (byte)c1)
				buffer[index] = (byte)c2;

	}

	public int setBuffer(int i)
	{
		return setBuffer(Integer.toString(i));
	}

	public int setBuffer(ByteArray arrayByte)
	{
		return setBuffer(arrayByte.getBuffer());
	}

	public int setBuffer(Object obj)
	{
		return setBuffer((byte[])obj);
	}

	public int setBuffer(String s)
	{
		return setBuffer(s.getBytes());
	}

	public int setBuffer(byte[] abyte0)
	{
		if(buffer != null)
			buffer = null;
		// Null or empty input leaves buffer null instead of an empty array; the return value is
		// always 0.
		if(abyte0 == null)
			return 0;
		if(abyte0.length <= 0)
		{
			return 0;
		} else
		{
			buffer = new byte[abyte0.length];
			System.arraycopy(abyte0, 0, buffer, 0, abyte0.length);
			return 0;
		}
	}

	/**
	 * 바이트 객체 안의 값을 해당 오프셋 다음의 값을 바이트 객체에 넣는다
	 * @param abyte0 - 바이트 객체
	 * @param index - 오프셋
	 * @return int - 항상 0
	 */
	public int setBuffer(byte[] abyte0, int index)
	{
		if(buffer != null)
			buffer = null;
		if(abyte0.length <= 0)
			return 0;
		// An index at or past the end clears the buffer and copies nothing.
		if(abyte0.length - index <= 0)
		{
			return 0;
		} else
		{
			buffer = new byte[abyte0.length - index];
			System.arraycopy(abyte0, index, buffer, 0, abyte0.length - index);
			return 0;
		}
	}

	public int setBuffer(byte[] abyte0, int index, int len)
	{
		if(buffer != null)
			buffer = null;
		if(abyte0.length <= 0)
			return 0;
		if(abyte0.length - index <= 0)
			return 0;
		// If fewer than len bytes remain after index, nothing is copied and the buffer is left
		// null.
		if(abyte0.length - index < len)
		{
			return 0;
		} else
		{
			buffer = new byte[len];
			System.arraycopy(abyte0, index, buffer, 0, len);
			return 0;
		}
	}

	/**
	 * 문자 배열값을 바이트 값으로 바꾸어 객체에 넣는다
	 * @param ac - 문자 배열값을 
	 * @return int - 항상 0
	 */
	public int setBuffer(char[] ac)
	{
		// Clears first so add appends to an empty array instead of the previous contents.
		empty();
		add(ac);
		return 0;
	}

	/**
	 * 바이트 객체를 2바이트문자열을 1바이트로 생성한다  2바이트-->1바이트
	 * @return ByteArray 
	 */
	public ByteArray str2bin()
	{
		ByteArray arrayByte = new ByteArray();

		// Two hex characters make one byte; an odd trailing character is ignored, e.g. length 5
		// gives 2 bytes.
		int dstLen = getLength() / 2;
		if(dstLen < 1)
			return arrayByte;
		byte str[] = new byte[dstLen];

		byte src[] = getBuffer();
		int highValue[] = new int[256 * 2];
		int lowValue[] = new int[256 * 2];

		lowValue[0x31] = 1;
		lowValue[0x32] = 2;
		lowValue[0x33] = 3;
		lowValue[0x34] = 4;
		lowValue[0x35] = 5;
		lowValue[0x36] = 6;
		lowValue[0x37] = 7;
		lowValue[0x38] = 8;
		lowValue[0x39] = 9;

		lowValue[0x41] = 10;
		lowValue[0x42] = 11;
		lowValue[0x43] = 12;
		lowValue[0x44] = 13;
		lowValue[0x45] = 14;
		lowValue[0x46] = 15;
		lowValue[0x61] = 10;
		lowValue[0x62] = 11;
		lowValue[0x63] = 12;
		lowValue[0x64] = 13;
		lowValue[0x65] = 14;
		lowValue[0x66] = 15;

		highValue[0x31] = 0x10;
		highValue[0x32] = 0x20;
		highValue[0x33] = 0x30;
		highValue[0x34] = 0x40;
		highValue[0x35] = 0x50;
		highValue[0x36] = 0x60;
		highValue[0x37] = 0x70;
		highValue[0x38] = 0x80;
		highValue[0x39] = 0x90;

		highValue[0x41] = 0xA0;
		highValue[0x42] = 0xB0;
		highValue[0x43] = 0xC0;
		highValue[0x44] = 0xD0;
		highValue[0x45] = 0xE0;
		highValue[0x46] = 0xF0;
		highValue[0x61] = 0xA0;
		highValue[0x62] = 0xB0;
		highValue[0x63] = 0xC0;
		highValue[0x64] = 0xD0;
		highValue[0x65] = 0xE0;
		highValue[0x66] = 0xF0;

		int i = 0;
		for(int j = 0; i < dstLen; j += 2)
		{
			// Digits and both letter cases map through the tables; any other character counts as
			// 0, e.g. "a5" gives 0xA0 + 5 = 0xA5.
			str[i] = (byte)(highValue[src[j]] + lowValue[src[j + 1]]);
			i++;
		}

		arrayByte.setBuffer(str);
		return arrayByte;
	}

	/**
	 * 바이트 객체를 Base64 문자열로 반환한다
	 */
	public String toBase64()
	{
		return Base642.encode(buffer);
	}

	/**
	 * 바이트 객체를 Base64 문자열로 반환한다
  	 * @param arrayByte - 바이트 객체
	 */
	public String toBase64(ByteArray arrayByte)
	{
		return Base642.encode(arrayByte.getBuffer());
	}

	public char[] toChar()
	{
		char result[] = new char[buffer.length];
		for(int i = 0; i < buffer.length; i++)
			result[i] = (char)buffer[i];

		return result;
	}

	/**
	 * 바이트 객체를 문자열로 반환한다
	 */
	public String toString()
	{
		// Decodes with the platform default charset.
		if(buffer == null)
			return new String();
		else
			return new String(buffer);
	}

	public byte buffer[];
	public int position;
}
