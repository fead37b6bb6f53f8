/*
 * Checked exception that carries an integer code and its own message field; getMessage returns
 * that field instead of the message held by Exception.
 */
package kr.co.solveza.lib.fido.uaf.auth.common;

public class AuthException extends Exception {

	public static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public AuthException() {
		this.code = 0;
		this.message = "정의되지 않은 에러";
	}	
	public AuthException(String msg) {
		this.code = 0;
		this.message = msg;
	}
	/**
	 * Only the code is set here, so message stays null and getMessage returns null until
	 * setMessage is called.
	 */
	public AuthException(int code) {
		this.code = code;		
	}
	
	public int getCode() {
		return code;
	}
	@Override
	public String getMessage() {
		return message;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * A code-only instance prints as "AuthException [code=3, message=null]".
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("AuthException [code=");
		builder.append(code);
		builder.append(", message=");
		builder.append(message);
		builder.append("]");
		
		return builder.toString();
	}
	
	

}
