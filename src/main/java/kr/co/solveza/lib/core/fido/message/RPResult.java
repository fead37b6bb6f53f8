/*
 * Holds the outcome of a failed step: a result code, either one of the constants below or a code
 * taken from a FIDO client result, plus a description and a server status code. Codes below 0xe0
 * mean success or failure, and 0xe0 to 0xe9 name specific failure kinds.
 */
package kr.co.solveza.lib.core.fido.message;

public class RPResult {

	public static final int SUCCESS = 0x0a1;
	public static final int FAIL = 0x0a2;


	public static final int ERROR_CHECK_STEP_API = 0x0e0;
	public static final int ERROR_INVAILD_PARAMETER = 0xe1;
	public static final int ERROR_HTTP_EXCEPTION = 0x0e2;
	public static final int ERROR_NOT_MATCH_FIDO_CLIENT = 0x0e3;
	public static final int ERROR_AUTHENTICATION_FAIL_SERVER = 0x0e4;
	public static final int ERROR_DO_NOT_UAF_TYPE = 0x0e5;
	public static final int ERROR_UNKONW = 0x0e9;
	
	public String mDescription = null;
	public int mResultCode = SUCCESS;
	/**
	 * Stays 0 unless the server supplied a status, for example a non-1200 status in resCompletion.
	 */
	public int mServerErrorCode = 0;

	public RPResult(int errCode, String name, int serverErrCode) {

		mResultCode = errCode;
		mDescription = name;
		mServerErrorCode = serverErrCode;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public int getErrorCode() {
		return mResultCode;
	}

	public int getServerErrorCode(){
		return mServerErrorCode;
	}
}
