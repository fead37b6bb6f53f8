/*
 * Predicates over an encoded UAF command status. Each one reads a short from the byte array with
 * TLVHelper.getShortValue and compares it with one UAF_Cmd_Status constant from Tags. Any
 * exception during the read is swallowed and reported as false, so unreadable input matches no
 * status. A false answer therefore does not mean the status holds some other value.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.constant;

import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;

public class AuthStatus {
	/**
	 * Example: a status that reads as 0 makes isOK true and every other predicate here false.
	 */
	public static boolean isOK(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Ok;
		} catch(Exception e) {
			return false;
		}
	}
	
	public static boolean isErr_Unknown(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Err_Unknown;
		} catch(Exception e) {
			return false;
		}
	}
	
	public static boolean isAccessDenied(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Access_Denied;
		} catch(Exception e) {
			return false;
		}
	}
	
	public static boolean isUserNotEnrolled (byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_User_Not_Enrolled;
		} catch(Exception e) {
			return false;
		}
	}
	public static boolean isCannotRenderTransactionContent(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Cannot_Render_Transaction_Content;
		} catch(Exception e) {
			return false;
		}
	}
	public static boolean isUserCancelled(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_User_Cancelled;
		} catch(Exception e) {
			return false;
		}
	}
	public static boolean isCmdNotSupported(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Cmd_Not_Supported;
		} catch(Exception e) {
			return false;
		}
	}
	/**
	 * Covers the highest status value defined in Tags, which is 7.
	 */
	public static boolean isAttestationNotSupported(byte[] uafcmdStatus) {
		try {
			return TLVHelper.getShortValue(uafcmdStatus) == Tags.UAF_Cmd_Status_Attestation_Not_Supported;
		} catch(Exception e) {
			return false;
		}
	}
}
