/*
 * Maps numeric status codes to message text. getMessage sends codes of 1600 and above to the local
 * table in getStatusMessage and lower codes to StatusCode, so a new local code needs both a
 * constant of at least 1600 and a case in the switch.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

import kr.co.solveza.lib.core.fido.uaf.application.StatusCode;

public class IdeaStatus
{

    public static final int CODE_1600		= 1600;
    public static final int CODE_1601		= 1601;
    public static final int CODE_1602		= 1602;
    public static final int CODE_1610		= 1610;

    public static String getMessage(int status_code)
    {
        // codes from 1600 up are this library's own
        return status_code >= CODE_1600 ? getStatusMessage(status_code) : StatusCode.getStatusMessage(status_code);
    }

    public static String getStatusMessage(int status_code)
    {
        String msg = "No error message";

        // 1600 and 1602 share a message. Any other code, including one of 1600 or more that has no
        // case here, such as 1603, gets the default text rather than a StatusCode lookup.
        switch (status_code) {

            case CODE_1610:
                msg = "There has no OTP public key";
                break;
            case CODE_1601:
                msg = "Unacceptable UserID";
                break;
            case CODE_1600:
            case CODE_1602:
                msg = "Unacceptable Issue code";
                break;

            default:
                msg = "No error message";
                break;
        }

        return msg;
    }
}
