package kr.co.solveza.lib.fido.uaf.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

import kr.co.solveza.lib.fido.uaf.application.StatusCode;

/**
 * The Class UAFException.
 */
public class UAFException extends Exception {

    public static final long serialVersionUID = 1L;
    public final Logger Log = Logger.getLogger("UAFException");

    //저장을 위한 변수 추가
    public int exceptionCode;
    public String errorReason;

    public String getErrorReason() {
        return errorReason;
    }

    /* 에러 코드의 상세한 설명(ex ~~~이유로 인해서 Exception이 발생됨)이 입력된다.
     * getMessage()에서 에러 코드 메시지 뒤에 붙는다.
     * */
    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    /**
     * Instantiates a new UAF exception.
     *
     * @param exceptionCode
     *            the exception code
     */
    public UAFException(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    /**
     * Instantiates a new UAF exception.
     *
     * @param exceptionCode
     *            the exception code
     * @param errorReason
     *            errorReason
     */
    public UAFException(int exceptionCode, String errorReason) {
        this.exceptionCode = exceptionCode;
        this.errorReason = errorReason;
        // Only this constructor logs, at construction time; the code-only constructor logs
        // nothing.
        this.Log.log(Level.SEVERE, this.getMessage());
    }

    /**
     * Getting exception message.
     * @return String.
     */
    @Override
    public String getMessage() {
        String errorMsg = "";


        // Codes above 255 are treated as status codes; everything else, including the negative
        // library codes and 0xFF, is looked up in ErrorCode.
        if(exceptionCode > 255) {
            errorMsg = StatusCode.getStatusMessage(exceptionCode);
        } else {
            errorMsg = ErrorCode.getErrorMessage(exceptionCode);
        }

        if(errorReason != null) {
            // The reason is appended with no separator, so callers supply any spacing themselves.
            errorMsg += errorReason;
        }

        return errorMsg;
    }
    /**
     * Getting exception status code.
     * @return int.
     */
    public int getStatusCode() {
        return exceptionCode;
    }
}
