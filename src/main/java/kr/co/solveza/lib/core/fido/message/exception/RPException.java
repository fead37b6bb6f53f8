/*
 * A checked exception carrying a message, plus a static mapping from short status codes to name
 * strings.
 */
package kr.co.solveza.lib.core.fido.message.exception;

public class RPException extends Exception 
{
	public static final long serialVersionUID = 1L;
	
	public RPException(String message) 
	{
		super(message);
	}
	
	/**
	 * Codes 0 to 7, 16 and 255 map to fixed names. Any other value, such as 8 or -1, returns "Not
	 * Defined Error".
	 */
	public static String getErrorMessage(short statusCode) 
	{
		String message;
		
		switch (statusCode) 
		{
		case 0 :		message = "NO_ERROR";							break;
		case 1 :		message = "WAIT_USER_ACTION";					break;
		case 2 :		message = "INSECURE_TRANSPORT";					break;
		case 3 :		message = "USER_CANCELLED";						break;
		case 4 :		message = "UNSUPPORTED_VERSION";				break;
		case 5 :		message = "NO_SUITABLE_AUTHENTICATOR";			break;
		case 6 :		message = "PROTOCOL_ERROR";						break;
		case 7 :		message = "UNTRUSTED_FACET_ID";					break;
		case 16 :		message = "USER_AUTH_FAIL";						break;
		case 255 :		message = "UNKNOWN";							break;
		default: 		message = "Not Defined Error";					break;
		}
		
		return message;
	}
}
