/*
 * Predicates that decode a status byte array with TLVHelper.getShortValue and compare the result
 * with one UAF_Cmd_Status code from Tags. Each check catches any exception from decoding and
 * returns false, so malformed input reads as "not this status" instead of failing the caller. A
 * false from one check therefore does not show that the array holds some other valid code.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.common;

import kr.co.solveza.lib.core.fido.uaf.util.TLVHelper;

public class AuthStatus {

    /**
     * statusCode가 OK(0)이면 true
     */
    public static boolean isOK(byte[] statusCode) {
        try {
            // Only an exact match counts, e.g. a decoded 0 matches OK and any other value falls
            // through.
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Ok) return true;
        } catch (Exception e) {
        }
        // Reached both when the decoded value differs and when decoding threw.
        return false;
    }

    /**
     * statusCode가 UserCancelled(5)이면 true
     */
    public static boolean isUserCancelled(byte[] statusCode) {
        try {
            // A decoded 5 is a user cancel, which callers can tell apart from other non-OK codes.
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_User_Cancelled) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 UserNotEnrolled(3)이면 true
     */
    public static boolean isUserNotEnrolled(byte[] statusCode) {
        try {
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_User_Not_Enrolled) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 AccessDenied(2)이면 true
     */
    public static boolean isAccessDenied(byte[] statusCode) {
        try {
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Access_Denied) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 CannotRenderTransactionContent(4)이면 true
     */
    public static boolean isCannotRenderTransactionContent(byte[] statusCode) {
        try {
            // Matches only 4; a decode failure is reported as false, not as a rendering problem.
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Cannot_Render_Transaction_Content) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 AttestationNotSupported(7)이면 true
     */
    public static boolean isAttestationNotSupported(byte[] statusCode) {
        try {
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Attestation_Not_Supported) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 CmdNotSupported(6)이면 true
     */
    public static boolean isCmdNotSupported(byte[] statusCode) {
        try {
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Cmd_Not_Supported) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * statusCode가 Err_Unknown(1)이면 true
     */
    public static boolean isErr_Unknown(byte[] statusCode) {
        try {
            // Err_Unknown (1) stays distinct from a decode failure, which returns false here
            // instead of true.
            if (TLVHelper.getShortValue(statusCode) == Tags.UAF_Cmd_Status_Err_Unknown) return true;
        } catch (Exception e) {
        }
        return false;
    }
}
