package kr.co.solveza.lib.fido.uaf.exception;

/**
 * The message is built from the error code when requested, so getMessage reflects the current
 * errorCode field.
 */
public class InvalidException extends Exception {

    /**
     * serialVersionUID.
     */
    public static final long serialVersionUID = 6558448819068444747L;

    public int errorCode;

    public String className;


    /**
     * get Error Code.
     *
     * @return exception error code.
     */
    public int getErrorCode() {


        return errorCode;
    }

    /**
     * get Error Message.
     *
     * @return errorMessage depend exception errorCode.
     */
    @Override
    public String getMessage() {

        String errorMessage = "";

        // Codes not listed in ErrorCode yield "Invalid Error Code" rather than failing.
        errorMessage  = ErrorCode.getErrorMessage(errorCode);

        // With the one-argument constructor className stays null, and the message then begins with
        // the word "null".
        return className +" : " + errorMessage;
    }

    /**
     * Constructor.
     *
     * @param errorCode is exception error code.
     */
    public InvalidException(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Constructor.
     *
     * @param errorCode is exception error code.
     * @param className is name of the class where the error occurred.
     */
    public InvalidException(int errorCode, String className) {
        this.errorCode = errorCode;
        this.className = className;

    }
}
