package kr.co.solveza.lib.network;

/**
 * Carries one background request's outcome to the UI thread: result is RESULT_SUCCESS or
 * RESULT_FAIL, resultMessage holds the response body or an error text, and errorCode starts empty
 * and is set only for server status failures.
 */
public class NetworkResult {
    public static final String RESULT_FAIL = "RESULT_FAIL";
    public static final String RESULT_SUCCESS = "RESULT_SUCCESS";
    public String result = null;
    public String resultMessage = null;
    public String errorCode = "";

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getResult() {
        return this.result;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
