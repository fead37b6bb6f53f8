/*
 * Reads and writes two-byte and four-byte little-endian values and raw byte runs at given offsets
 * in a byte array, turning range errors into AuthException. Readers wrap the array with ByteBuffer
 * in little-endian order, and writers build bytes through convertBytes and copy them into the
 * caller's array, which must already be large enough.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * <b> 인증에 필요한 내부 TLV 구조를 생성하고 관리하기 위한 메소드 모음... </b>
 * <p>
 *
 * TLV 구조에서 Data를 입력하거나 뽑아내기 위한 메소드들...<br>
 * 모든 값은 little endian 으로 다룬다.
 */

public class TLVHelper {
	
	/**
	 * Reads two bytes at index as a signed little-endian short; ByteBuffer.wrap throws when the
	 * range passes the end or message is null, and the catch rethrows that as AuthException.
	 */
	public static short getTag(byte[] message, int index) throws AuthException{
		short retTag = -1;
		
		try{
			retTag = ByteBuffer.wrap(message, index, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0\uc11c \ud0dc\uadf8(2\ubc14\uc774\ud2b8) \uac12\uc744 \uc870\ud68c\ud568");
		}
		
		return retTag;
	}

	/**
	 * Parsed exactly as getTag, so bytes FF FF come back as -1.
	 */
	public static short getLength(byte[] message, int index) throws AuthException{
		short retLength = -1;
		
		try{
			retLength = ByteBuffer.wrap(message, index, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0\uc11c \uae38\uc774(short) \uac12\uc744 \uc870\ud68c\ud568");
		}
		
		return retLength;
	}
	
	
	
	
	/**
	 * Returns a new copy of length bytes from index; a length of zero gives null rather than an
	 * empty array, and a negative one throws.
	 */
	public static byte[] getValue(byte[] message, int index, int length) throws AuthException{
		if(length < 0){
			throw new AuthException("\uc785\ub825\ud55c length \uac12\uc774 0\ubcf4\ub2e4 \uc791\uc74c");
		}else if(length == 0){
			return null;
		}else{
			try{
				byte[] retByte = new byte[length];
				
				System.arraycopy(message, index, retByte, 0, length);
				
				return retByte;
			}catch(Exception e){
				throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc758 \uac12\uc744 \ubcf5\uc0ac\ud568");
			}
		}
	}
	
	
	
	
	public static void setTag(short tag, byte[] message, int index) throws AuthException{
		setShortValue(tag, message, index);
	}
	
	public static void setLength(short length, byte[] message, int index) throws AuthException{
		setShortValue(length, message, index);
	}
	
	/**
	 * Copies all of value into message at index without growing message, so index plus
	 * value.length must fit.
	 */
	public static void setValue(byte[] value, byte[] message, int index) throws AuthException{

		try{			
			System.arraycopy(value, 0, message, index, value.length);
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0 \uac12\uc744 \uc124\uc815\ud568");
		}
	}
	
	
	
	
	
	/**
	 * Example: 0x1234 becomes {0x34, 0x12}, low byte first.
	 */
	public static byte[] convertBytes(short shortData){
		ByteBuffer byteBuffer = ByteBuffer.allocate(2);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.putShort(shortData);
		return byteBuffer.array();
	}
	
	/**
	 * Four bytes, low byte first: 1 becomes {1, 0, 0, 0}.
	 */
	public static byte[] convertBytes(int intData){
		
		ByteBuffer byteBuffers = ByteBuffer.allocate(4);
		byteBuffers.order(ByteOrder.LITTLE_ENDIAN);
 		byteBuffers.putInt(intData);
		byte[] array = byteBuffers.array();
		
		return array;
	}
	
	
	
	
	public static int getIntValue(byte[] message) throws AuthException{	
		return getIntValue(message, 0);
	}
	
	public static int getIntValue(byte[] message, int index) throws AuthException{
		int retValue = -1;
		
		try{
			retValue = ByteBuffer.wrap(message, index, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0\uc11c int \uac12\uc744 \uc870\ud68c\ud568");
		}
		
		return retValue;
	}
	
	public static short getShortValue(byte[] message) throws AuthException{
		return getShortValue(message, 0);
	}
	
	/**
	 * Same parse as getTag; RawKeyHandle uses it for its two-byte length fields.
	 */
	public static short getShortValue(byte[] message, int index) throws AuthException{
		
		short retValue = -1;
		
		try{
			retValue = ByteBuffer.wrap(message, index, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0\uc11c short \uac12\uc744 \uc870\ud68c\ud568");
		}
		
		return retValue;
	}
	
	/**
	 * Writes the two bytes of convertBytes(data) at index; shared by setTag and setLength.
	 */
	public static void setShortValue(short data, byte[] message, int index) throws AuthException{
		byte[] bytes = convertBytes(data);
		try{			
			System.arraycopy(bytes, 0, message, index, 2);
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0 \uac12\uc744 \uc124\uc815\ud568");
		}
	}
	
	/**
	 * Writes four bytes at index, so message needs index plus 4 bytes.
	 */
	public static void setIntValue(int data, byte[] message, int index) throws AuthException{
		byte[] bytes = convertBytes(data);
		try{			
			System.arraycopy(bytes, 0, message, index, 4);
		}catch(Exception e){
			throw new AuthException("\ubc84\ud37c\uc758 \uc601\uc5ed \ubc16\uc5d0 \uac12\uc744 \uc124\uc815\ud568");
		}
	}
}
