/*
 * Holds two sets of numeric error codes and turns them into English messages. Library codes are
 * negative, from -1 down to -14; status codes are short values from 0x00 to 0xFF. getErrorMessage
 * takes an int, so both sets go through one switch, with the short constants widened to int. A
 * code with no case of its own gets a fallback message.
 */
package kr.co.solveza.lib.fido.uaf.exception;

public class ErrorCode {
    /**
     * INVALID_OPERATION takes its value from START_VALUE, which is -1. Each later library code is
     * one lower, ending at INVALID_FACETID = -14.
     */
    public final static int START_VALUE                    = -1;

    public final static int INVALID_OPERATION                    = START_VALUE;
    public final static int NO_SUCH_VERSION                      = -2;
    public final static int ERROR_MANDANTORY                    = -3;
    public final static int NO_SUCH_ALGORITHM                    = -4;
    public final static int NO_MANDATORY_FIELD                    = -5;
    public final static int NOT_IMPLEMENTED                     = -6;
    public final static int VERIFICATION_FAILED                   = -7;
    public final static int EMPTY_VALUE                    = -8;
    public final static int NULL_VALUE                    = -9;
    public final static int MISSING_VALUE                    = -10;
    public final static int BUFFER_SIZE_OUT                    = -11;
    public final static int INVALID_VALUE                    = -12;
    public final static int INVALID_JSON                    = -13;
    public final static int INVALID_FACETID                    = -14;

    public final static int INTERVAL_VALUE                    = 1;

    //Error Codes
    public final static short NO_ERROR = 0x00;
    /**
     * The values are hexadecimal, so they count up 1 to 9. The next one, 0x10, is 16, not 10.
     */
    public final static short WAIT_USER_ACTION= 0x01;
    public final static short INSECURE_TRANSPORT = 0x02;
    public final static short USER_CANCELLED = 0x03;
    public final static short UNSUPPORTED_VERSION = 0x04;
    public final static short NO_SUITABLE_AUTHENTICATOR = 0x05;
    public final static short PROTOCOL_ERROR = 0x06;
    public final static short UNTRUSTED_FACET_ID = 0x07;
    public final static short FINGER_AUTH_FAILED = 0x08;
    public final static short USER_AUTH_ALRADY_REG= 0x09;
    public final static short USER_AUTH_FAIL = 0x10;
    /**
     * 0xFF is 255, which fits in a short, so UNKNOWN stays positive as 255 after the cast. It is
     * the highest status code that has a message.
     */
    public final static short UNKNOWN = (short)0xFF;

    /**
     * Returns error message.
     *
     * @param errorCode is error code.
     * @return error message of error code.
     */
    public static String getErrorMessage(int errorCode)
    {
        // Every branch sets msg, including default, so it always has a value when it is returned.
        String msg;

        // Status codes and library codes can share one switch because their values never clash:
        // status codes are zero or positive, library codes are negative. For example, -7 selects
        // "Verification Failed", while 0x07 selects "Untrusted Facet ID".
        switch(errorCode)

        {
            //0x01 ~ 0x08, 0xFF
            case WAIT_USER_ACTION:
                msg = "Wait User Action";
                break;
            case INSECURE_TRANSPORT:
                msg = "Insecure Transport";
                break;
            case USER_CANCELLED:
                msg = "User Cancelled";
                break;
            case UNSUPPORTED_VERSION:
                msg = "Unsupported Version";
                break;
            case NO_SUITABLE_AUTHENTICATOR:
                msg = "No Suitable Authenticator";
                break;
            case PROTOCOL_ERROR:
                msg = "Protocol Error";
                break;
            case UNTRUSTED_FACET_ID:
                msg = "Untrusted Facet ID";
                break;
            case FINGER_AUTH_FAILED:
                msg = "Finger Auth Failed";
                break;
            case UNKNOWN:
                msg = "Unknown Error";
                break;

            //Library errors
            case INVALID_OPERATION:
                msg = "Invalid Operation";
                break;
            case NO_SUCH_VERSION:
                msg = "No Such Version";
                break;
            case ERROR_MANDANTORY:
                msg = "Error Mandantory";
                break;
            case NO_SUCH_ALGORITHM:
                msg = "No Such Algorithm";
                break;
            case NO_MANDATORY_FIELD:
                msg = "No Mandatory field";
                break;
            case NOT_IMPLEMENTED:
                msg = "Not Implemented";
                break;
            case VERIFICATION_FAILED:
                msg = "Verification Failed";
                break;
            case EMPTY_VALUE:
                msg = "Empty Value";
                break;
            case NULL_VALUE:
                msg = "Null Value";
                break;
            case MISSING_VALUE:
                msg = "Missing Value";
                break;
            case BUFFER_SIZE_OUT:
                msg = "Buffer Size Error";
                break;
            case INVALID_VALUE:
                msg = "Invaild Error";
                break;
            case INVALID_JSON:
                msg = "Invaild Json Format";
                break;
            case INVALID_FACETID:
                msg = "Invaild Facet ID";
                break;
            // Any code without a case falls here. Examples are NO_ERROR (0), USER_AUTH_ALRADY_REG
            // (9), USER_AUTH_FAIL (16), and values outside both ranges.
            default:
                msg = "Invalid Error Code";
                break;
        }

        return msg;
    }
}
