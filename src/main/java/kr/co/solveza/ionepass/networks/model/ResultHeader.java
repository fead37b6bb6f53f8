package kr.co.solveza.ionepass.networks.model;

/**
 * Header of every cloud reply: the result code ("0000" on success) and its message.
 */
public class ResultHeader {
    /**
     * The code stays a String so "0000" keeps its leading zeros. Both fields stay null until set.
     */
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
