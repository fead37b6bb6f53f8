/*
 * Static helpers that hex-encode byte arrays, copy whole or ranged arrays into new ones, and
 * concatenate arrays; the multi-array merge folds each later array onto the running result through
 * mergeTwoByteArray.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

/**
 * <b> Byte array를 관리하는 클래스.</b>
 */

public class ByteHelper {

	/**
	 * Returns uppercase hex with two digits per byte, high nibble first, or null for a null or
	 * empty array.
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		if(bytes!= null && bytes.length > 0 ) {
			String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"} ;
			StringBuffer stringBuffer = new StringBuffer(bytes.length*2) ;
			for ( int i = 0; i < bytes.length; i++ ) {
				byte a = (byte)(bytes[i] & 0xf0) ; // get the first 4 bit
				a = (byte)(a >>> 4) ; // shift
				// The mask is needed because >>> runs on the sign-extended int: 0xAB gives 0xA0
				// (-96), which shifts and casts back to 0xFA, and masking leaves 0x0A, "A".
				a = (byte)(a & 0x0f) ;

				stringBuffer.append(hex[a]) ;

				byte b = (byte)(bytes[i] & 0x0f) ; // get the last 4 bit
				stringBuffer.append(hex[b]) ;
			}
			return new String(stringBuffer) ;
		}
		return null;
	}

	public static byte[] copyByteArray(byte[] msg){
		if(msg == null)
			return null;
		byte[] retMsg = new byte[msg.length];
		System.arraycopy(msg, 0, retMsg, 0, msg.length);

		return retMsg;
	}

	public static byte[] mergeMultipleByteArray(byte[] ... msg){
		if(msg == null){
			return null;
		}else if(msg.length == 1){
			byte[] retMsg = new byte[msg[0].length];
			System.arraycopy(msg[0], 0, retMsg, 0, msg[0].length);
			return retMsg;
		}else{
			byte[] retMsg = new byte[msg[0].length];
			System.arraycopy(msg[0], 0, retMsg, 0, msg[0].length);

			for(int n=1; n<msg.length; n++){
				retMsg = mergeTwoByteArray(retMsg, msg[n]);
			}

			return retMsg;
		}
	}

	/**
	 * Returns a new array holding msg1 then msg2; if one is null the result is a copy of the
	 * other, and only two nulls give null.
	 */
	public static byte[] mergeTwoByteArray(byte[] msg1, byte[] msg2){
		byte[] retMsg = null;

		if(msg1 == null && msg2 == null)
			return null;

		if(msg1 == null){
			retMsg = new byte[msg2.length];
			System.arraycopy(msg2, 0, retMsg, 0, msg2.length);
			return retMsg;
		}
		if(msg2 == null){
			retMsg = new byte[msg1.length];
			System.arraycopy(msg1, 0, retMsg, 0, msg1.length);
			return retMsg;
		}

		retMsg = new byte[msg1.length + msg2.length];
		System.arraycopy(msg1, 0, retMsg, 0, msg1.length);
		System.arraycopy(msg2, 0, retMsg, msg1.length, msg2.length);

		return retMsg;
	}
	

	
	public static byte[] copyByteArray(byte[] msg, int start, int length){
		if(msg == null)
			return null;

		// Returns null when the range runs past the end, e.g. a 5-byte array with start 3 and
		// length 3.
		if(msg.length<start+length)
			return null;

		byte[] retMsg = new byte[length];
		System.arraycopy(msg, start, retMsg, 0, length);

		return retMsg;
	}
}
