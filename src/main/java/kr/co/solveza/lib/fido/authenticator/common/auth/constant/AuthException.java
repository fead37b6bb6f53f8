/*
 * Checked exception carrying an int code and its own message field, which getMessage returns
 * instead of the superclass message.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.constant;

public class AuthException extends Exception {

	public static final long serialVersionUID = 1L;
	public int code;
	public String message;
	
	/**
	 * Leaves message null, so getMessage returns null for code-only errors.
	 */
	public AuthException(int errorCode) {
		this.code = errorCode;
	}
	
	public AuthException(String errorMessage) {
		this.code = 0;
		this.message = errorMessage;
	}
	
	public AuthException() {
		this.code = 0;
		this.message = "정의되지 않은 에러";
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
	@Override
	public String toString() {
		return "AuthException [code=" + code + ", message=" + message + "]";
	}
}
