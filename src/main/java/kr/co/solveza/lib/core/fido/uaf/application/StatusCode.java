/*
 * Defines integer status codes in the 1200–1500 range, plus OK as 0, and maps each code to a fixed
 * English message. The constants double as the case labels in getStatusMessage, so a new code
 * needs both a constant and a case to get its own text.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

// UAF Status Code Definitions
public class StatusCode {

    public static final int SUCCESS=1200; //success
    public static final int E1500=1500; //Server Error
    public static final int E1202=1202; //Accepted
    public static final int E1400=1400; //Bad Request
    public static final int E1401=1401; //Unauthorized
    public static final int E1403=1403; //Forbidden
    public static final int E1404=1404; //Not Found
    public static final int E1408=1408; //Request Timeout
    public static final int E1480=1480; //Unknown AAID
    public static final int E1481=1481; //Unknown KeyID
    public static final int E1490=1490; //Channel Binding Refused.
    public static final int E1491=1491; //Request Invalid.
    public static final int E1492=1492; //Unacceptable Authenticator.
    public static final int E1493=1493; //Revoked Authenticator.
    public static final int E1494=1494; //Unacceptable Key.
    public static final int E1495=1495; //Unacceptable Algorithm.
    public static final int E1496=1496; //Unacceptable Attestation.
    public static final int E1497=1497; //Unacceptable Client Capabilities.
    public static final int E1498=1498; //Unacceptable Content.
    /**
     * OK has no case in getStatusMessage, so getStatusMessage(OK) falls to the default and returns
     * the undefined-code message.
     */
    public static final int OK=0;

    /**
     * Looks the code up in the switch and returns its message. For example, 1481 gives "Unknown
     * KeyID." and 1999 gives the default text. The result is never null: the initial empty string
     * is always overwritten, either by a case or by the default.
     */
    public static String getStatusMessage(int status) {

        String message="";

        switch (status) {
            case SUCCESS:
                message = "Operation completed successfully.";
                break;
            case E1202:
                message = "Message accepted, but not completed at this time.";
                break;
            case E1408:
                message = "Request Timeout.";
                break;
            case E1500:
                // This is the only message that ends in ": " rather than a period, so any text a
                // caller appends follows directly after it.
                message = "Server Error: ";
                break;
            case E1404:
                message = "Not Found.";
                break;
            case E1480:
                message = "Unknown AAID.";
                break;
            case E1481:
                message = "Unknown KeyID.";
                break;
            case E1401:
                message = "Unauthorized.";
                break;
            case E1400:
                message = "Bad Request.";
                break;
            case E1403:
                message = "Forbidden.";
                break;
            case E1490:
                message = "Channel Binding Refused.";
                break;
            case E1491:
                message = "Request Invalid.";
                break;
            case E1492:
                message = "Unacceptable Authenticator.";
                break;
            case E1493:
                message = "Revoked Authenticator.";
                break;
            case E1494:
                message = "Unacceptable Key.";
                break;
            case E1495:
                message = "Unacceptable Algorithm.";
                break;
            case E1496:
                message = "Unacceptable Attestation.";
                break;
            case E1497:
                message = "Unacceptable Client Capabilities.";
                break;
            case E1498:
                message = "Unacceptable Content.";
                break;
            // This branch catches every value without a case, including OK (0) and any unlisted
            // number.
            default:
                message = "Undefined status code. (Error)";
        }

        return message;
    }

}
