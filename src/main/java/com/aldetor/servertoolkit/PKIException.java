package com.aldetor.servertoolkit;

/**
 * Exception of the server-side PKI functions: an error code and its description.
 */
public class PKIException extends Exception
{
	public static final long serialVersionUID = 1L;

	public int errorCode = 0;
	public String errorDesc = "";

	public PKIException(int code, String desc) {
		// The description also becomes getMessage(); setErrorDesc later changes only errorDesc,
		// never the message.
		super(desc);
		errorCode = code;
		errorDesc = desc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
