/*
 * Checked exception carrying an int code and a message; getMessage returns the message field, not
 * the superclass message.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.common;

public class AuthException extends Exception {

    public static final long serialVersionUID = 1L;
    public int code;
    public String message;

    public AuthException() {
        code = 0;
        message = "정의되지 않은 에러";
    }

    /**
     * Message stays null here, so getMessage and toString report null.
     */
    public AuthException(int code) {
        this.code = code;
    }

    /**
     * Code stays 0, the same as the no-argument form.
     */
    public AuthException(String message) {
        code = 0;
        this.message = message;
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
