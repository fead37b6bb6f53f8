/*
 * Carries an error as an integer code plus a message held in its own fields rather than in
 * Throwable's message, so callers read both through the getters and setters or the overridden
 * getMessage.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.constant;

public class CustomerException extends Exception {
    public static final long serialVersionUID = 1L;

    public int code;
    public String message;

    /**
     * The default code is 0, the same code the message-only constructor uses, so code alone cannot
     * tell these two cases apart.
     */
    public CustomerException() {
        super();
        this.code = 0;
        this.message = "정의되지 않은 에러";
    }

    /**
     * Leaves message null, so getMessage returns null unless setMessage is called later.
     */
    public CustomerException(int code) {
        super();
        this.code = code;
    }

    public CustomerException(String message) {
        super();
        this.code = 0;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the field, not the Throwable message, since every constructor calls super() with no
     * text.
     */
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
        // The printed label is "AuthException", not this class's name.
        return "AuthException [code=" + code + ", message=" + message + "]";
    }
}
