/*
 * Maps the library's numeric error codes to short English messages. Two code ranges share one
 * lookup: negative int codes for message-processing failures, and small positive short codes such
 * as those a FIDO client returns in a result intent. getErrorMessage switches over both in a
 * single table, so a caller can pass either kind.
 */
package kr.co.solveza.lib.core.fido.message;

public class ErrorCode {

	public static final int START_VALUE = -1;
	public static final int INTERVAL_VALUE = 1;

	public static final int INVALID_OPERATION = -1;
	public static final int NO_SUCH_VERSION = -2;
	public static final int ERROR_MANDANTORY = -3;
	public static final int NO_SUCH_ALGORITHM = -4;
	public static final int NO_MANDATORY_FIELD = -5;
	public static final int NOT_IMPLEMENTED = -6;
	public static final int VERIFICATION_FAILED = -7;
	public static final int EMPTY_VALUE = -8;
	public static final int NULL_VALUE = -9;
	public static final int MISSING_VALUE = -10;
	public static final int BUFFER_SIZE_OUT = -11;
	public static final int INVALID_VALUE = -12;
	public static final int INVALID_JSON = -13;
	public static final int INVALID_FACETID = -14;

	// Error Code
	 public static final short UNKNOWN                    = 0xff;
     public static final short WAIT_USER_ACTION           = 0x01;
     public static final short INSECURE_TRANSPORT         = 0x02;
     public static final short USER_CANCELLED             = 0x03;
     public static final short UNSUPPORTED_VERSION        = 0x04;
     public static final short NO_SUITABLE_AUTHENTICATOR  = 0x05;
     public static final short PROTOCOL_ERROR             = 0x06;
     public static final short UNTRUSTED_FACET_ID         = 0x07;
     public static final short FINGER_AUTH_FAILED		  = 0x08;
     public static final short NO_ERROR                          = 0x00;
     public static final short USER_AUTH_ALRADY_REG   = 0x09;
     public static final short USER_AUTH_FAIL   = 0x10;


	/**
	 * Returns the message for either code range. For example, -13 gives "Invaild Json Format" and
	 * 0x05 gives "No Suitable Authenticator". NO_ERROR, USER_AUTH_ALRADY_REG and USER_AUTH_FAIL
	 * have no case, so they fall to the default, as does any unlisted value.
	 */
	public static String getErrorMessage(int errCode){
		String msg;

		switch (errCode) {
		case UNKNOWN :
			msg = "Unknown Error";

			break;

		case WAIT_USER_ACTION :
			msg = "Wait User Action";

			break;

		case INSECURE_TRANSPORT :
			msg = "Insecure Transport";

			break;

		case USER_CANCELLED :
			msg = "User Cancelled";

			break;

		case UNSUPPORTED_VERSION :
			msg = "Unsupported Version";

			break;

		case NO_SUITABLE_AUTHENTICATOR :
			msg = "No Suitable Authenticator";

			break;

		case PROTOCOL_ERROR :
			msg = "Protocol Error";

			break;

		case UNTRUSTED_FACET_ID :
			msg = "Untrusted Facet ID";

			break;

		case FINGER_AUTH_FAILED :
			msg = "Finger Auth Failed";

			break;

		case INVALID_OPERATION :
			msg = "Invalid Operation";

			break;

		case  NO_SUCH_VERSION :
			msg = "No Such Version";

			break;

		case ERROR_MANDANTORY :
			msg = "Error Mandantory";

			break;

		case NO_SUCH_ALGORITHM :
			msg = "No Such Algorithm";

			break;
		case NO_MANDATORY_FIELD :
			msg = "No Mandatory field";

			break;
		case  NOT_IMPLEMENTED :
			msg = "Not Implemented";

			break;
		case VERIFICATION_FAILED :
			msg = "Verification Failed";

			break;
		case EMPTY_VALUE :
			msg = "Empty Value";

			break;
		case NULL_VALUE :
			msg = "Null Value";

			break;
		case  MISSING_VALUE :
			msg = "Missing Value";

			break;
		case  BUFFER_SIZE_OUT :
			msg = "Buffer Size Error";

			break;
		case INVALID_VALUE :
			msg = "Invaild Error";

			break;
		case INVALID_JSON :
			msg = "Invaild Json Format";

			break;

		case INVALID_FACETID :
			msg = "Invaild Facet ID";

			break;


		// Any value with no case above, for example 0 or 100, yields this text instead of null, so
		// callers always get a non-null string.
		default :
			msg = "Invalid Error Code";

			break;
		}

		return msg;
	}
}
