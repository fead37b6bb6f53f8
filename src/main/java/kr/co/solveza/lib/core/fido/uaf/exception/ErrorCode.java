/*
 * Holds the library's numeric codes: negative ints for internal failures, shorts for operation
 * status, and one lookup that turns a code into English text. The two families share one lookup,
 * and the status values pass through it by widening from short to int.
 */
package kr.co.solveza.lib.core.fido.uaf.exception;

public class ErrorCode {
	// Internal error
	public static final int START_VALUE                     = -1;
	public static final int INVALID_OPERATION               = -1;
	public static final int NO_SUCH_VERSION                 = -2;
	public static final int ERROR_MANDANTORY                = -3;
	public static final int NO_SUCH_ALGORITHM               = -4;
	public static final int NULL_VALUE                      = -9;
	public static final int MISSING_VALUE                   = -10;
	
	public static final int INTERVAL_VALUE                  = 1;
	
	// OPERATION Status Code
	public static final short NO_ERROR                      = 0x00;  
	public static final short WAIT_USER_ACTION              = 0x01;  
	public static final short INSECURE_TRANSPORT            = 0x02;  
	public static final short USER_CANCELLED                = 0x03;  
	public static final short UNSUPPORTED_VERSION           = 0x04;  
	public static final short NO_SUITABLE_AUTHENTICATOR     = 0x05;  
	public static final short PROTOCOL_ERROR                = 0x06;  
	public static final short UNTRUSTED_FACET_ID            = 0x07;  
	public static final short FINGER_AUTH_FAILED			= 0x08;
	/**
	 * The lookup has no case for 0x00, 0x09 or 0x10 (sixteen), so each of these yields "Invalid
	 * Error Code".
	 */
	public static final short USER_AUTH_ALRADY_REG			= 0x09;
	public static final short USER_AUTH_FAIL				= 0x10;
			
	/**
	 * The cast stores 255, which widens to the int 255 and matches the "Unknown Error" case.
	 */
	public static final short UNKNOWN		= (short) 0xFF;
	
	/**
	 * This value is also -7 in the lookup, distinct from every other negative code.
	 */
	public static final int VERIFICATION_FAILED             = -7;
	public static final int NOT_IMPLEMENTED                 = -6;
	public static final int NO_MANDATORY_FIELD              = -5;
	
	public static final int EMPTY_VALUE						= -8;
	public static final int BUFFER_SIZE_OUT					= -11;
	public static final int INVALID_VALUE					= -12;
	public static final int INVALID_JSON					= -13;
	
	/**
	 * 서버 인증에 필요한 정보중  FACET ID 정보를 얻어오지 못하면 발행되는 EXCEPTION code
	 */
	public static final int INVALID_FACETID					= -14;
	
	
	/**
	 * Maps any int to a message and never returns null; unlisted codes such as 0 or 20 fall to the
	 * default text. Most cases match by literal value rather than by constant, so renumbering a
	 * constant means updating its literal case too.
	 */
	public static String getErrorMessage(int errorCode)
	{
		String message = null;
		
		switch (errorCode)
		{
			case ErrorCode.INVALID_OPERATION:
				message = "Invalid Operation";
				break;
			case ErrorCode.NO_SUCH_VERSION:
				message = "No Such Version";
				break;
			case ErrorCode.ERROR_MANDANTORY:
				message = "Error Mandantory";
				break;
			case ErrorCode.NO_SUCH_ALGORITHM:
				message = "No Such Algorithm";
				break;
			case ErrorCode.VERIFICATION_FAILED:
				message = "Verification Failed";
				break;
			// These positive literals match the status shorts above, from WAIT_USER_ACTION through
			// FINGER_AUTH_FAILED.
			case 1:
				message = "Wait User Action";
				break;
			case 2:
				message = "Insecure Transport";
				break;
			case 3:
				message = "User Cancelled";
				break;
			case 4:
				message = "Unsupported Version";
				break;
			case 5:
				message = "No Suitable Authenticator";
				break;
			case 6:
				message = "Protocol Error";
				break;
			case 7:
				message = "Untrusted Facet ID";
				break;
			case 8:
				message = "Finger Auth Failed";
				break;
			case 255:
				message = "Unknown Error";
				break;
			case -10:
				message = "Missing Value";
				break;
			case -11:
				message = "Buffer Size Error";
				break;
			case -8:
				message = "Empty Value";
				break;
			case -12:
				message = "Invaild Error";
				break;
			case -5:
				message = "No Mandatory field";
				break;
			case -6:
				message = "Not Implemented";
				break;
			case -9:
				message ="Null Value";
				break;
				
			case -13:
				message = "Invaild Json Format";
				break;
				
			// Matched by constant, so it follows any change to INVALID_FACETID.
			case INVALID_FACETID:
				message = "Invaild Facet ID";
				break;
			default:
				message = "Invalid Error Code";
		}
		
		return message;
	}
}
