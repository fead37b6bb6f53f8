/*
 * Reads and writes little-endian shorts, ints and byte ranges at given offsets in a byte array,
 * for a tag-length-value layout whose tag and length are 2-byte fields. getTag, getLength and
 * getShortValue decode identically and differ only in their error text; setTag and setLength
 * delegate to setShortValue. Any out-of-range access is caught and rethrown as AuthException.
 */
package kr.co.solveza.lib.fido.uaf.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

public class TLVHelper {

	public static byte[] convertBytes(int i) {
		// Example: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(i);
		return bb.array();
	}

	public static byte[] convertBytes(short s) {
		ByteBuffer bb = ByteBuffer.allocate(Short.SIZE / Byte.SIZE);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(s);
		return bb.array();
	}

	public static int getIntValue(byte[] buffer) throws AuthException {
		return getIntValue(buffer, 0);
	}

	public static int getIntValue(byte[] buffer, int offset) throws AuthException {
		try {
			// wrap sets the position to offset and the limit to offset + 4, so getInt reads
			// exactly those bytes; a range past the array end throws IndexOutOfBoundsException,
			// which is caught.
			return ByteBuffer.wrap(buffer, offset, Integer.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).getInt();
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에서 int 값을 조회함");
		}
	}

	public static short getLength(byte[] buffer, int offset) throws AuthException {

		try {
			// Bytes {0x34, 0x12} at offset give 0x1234; short is signed, so a stored 0x8000 comes
			// back as -32768.
			return ByteBuffer.wrap(buffer, offset, Short.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).getShort();
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에서 길이(short) 값을 조회함");
		}
	}

	public static short getShortValue(byte[] buffer) throws AuthException {
		return getShortValue(buffer, 0);
	}

	public static short getShortValue(byte[] buffer, int offset) throws AuthException {
		try {
			return ByteBuffer.wrap(buffer, offset, Short.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).getShort();
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에서 short 값을 조회함");
		}
	}

	public static short getTag(byte[] buffer, int offset) throws AuthException {

		try {
			return ByteBuffer.wrap(buffer, offset, Short.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).getShort();
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에서 태그(2바이트) 값을 조회함");
		}
	}

	public static byte[] getValue(byte[] buffer, int offset, int length) throws AuthException {

		if (length < 0) {
			throw new AuthException("입력한 length 값이 0보다 작음");
		} else if (length == 0) {
			return null;
		}

		try {
			byte[] dst = new byte[length];
			// Copies length bytes starting at offset; offset + length beyond the buffer throws and
			// is wrapped.
			System.arraycopy(buffer, offset, dst, 0, length);
			return dst;
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖의 값을 복사함");
		}
	}

	public static void setIntValue(int value, byte[] buffer, int offset) throws AuthException {
		byte[] convert = convertBytes(value);
		try {
			// Overwrites 4 bytes in place at offset; the caller must have sized buffer to hold
			// them.
			System.arraycopy(convert, 0, buffer, offset, convert.length);
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에 값을 설정함");
		}
	}

	public static void setLength(short length, byte[] buffer, int offset) throws AuthException {
		setShortValue(length, buffer, offset);
	}

	public static void setShortValue(short value, byte[] buffer, int offset) throws AuthException {
		byte[] convert = convertBytes(value);
		try {
			System.arraycopy(convert, 0, buffer, offset, convert.length);
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에 값을 설정함");
		}
	}

	public static void setTag(short tag, byte[] buffer, int offset) throws AuthException {
		setShortValue(tag, buffer, offset);
	}

	public static void setValue(byte[] value, byte[] buffer, int offset) throws AuthException {
		try {
			// A null value fails while reading value.length inside the try, so it also surfaces as
			// AuthException.
			System.arraycopy(value, 0, buffer, offset, value.length);
		} catch (Exception e) {
			throw new AuthException("버퍼의 영역 밖에 값을 설정함");
		}
	}

}
