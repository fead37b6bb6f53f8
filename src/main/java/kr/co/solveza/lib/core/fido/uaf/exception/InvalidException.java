/*
 * A checked exception that carries an int code and an optional class name, and builds its message
 * from ErrorCode's text for that code.
 */
package kr.co.solveza.lib.core.fido.uaf.exception;

public class InvalidException extends Exception {
	
	public static final long serialVersionUID = 6558448819068444747L;

	public int errorCode;
	
	public String className;
	
	public InvalidException(int errorCode)
	{
		this.errorCode = errorCode;
	}
	
	public InvalidException(int errorCode, String className)
	{
		this.errorCode = errorCode;
		this.className = className;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		String msg = ErrorCode.getErrorMessage(errorCode);
		
		// With the one-argument constructor className stays null, so the message starts with "null
		// : ".
		return className + " : " + msg;
	}
}
