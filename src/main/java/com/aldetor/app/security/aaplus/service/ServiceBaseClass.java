/*
 * Keeps a numeric error code and message that subclasses set and callers read after an operation;
 * setError returns the code, so a method can record an error and return in one statement.
 */
package com.aldetor.app.security.aaplus.service;

public class ServiceBaseClass { 
	
	public int errorCode = 0;
	public String errorDesc = "";
	
	public ServiceBaseClass() {
	    errorCode = 0;
	    errorDesc = "";
	}
	
	/**
	 * Leaves errorDesc null, unlike the constructor's empty string.
	 */
	public void clearError() {
	    errorCode = 0;
	    errorDesc = null;
	}
	
	public int getErrorCode() {
	    return errorCode;
	}
	
	public String getErrorDesc() {
	    return errorDesc;
	}
	
	public int setError(int errCode, String errDesc) {
	    errorCode = errCode;
	    errorDesc = errDesc;
	    
	    return errCode;
	}
	
	public void setErrorCode(int code) {
	    errorCode = code;
	}
	
	public void setErrorDesc(String desc) {
	    errorDesc = desc;
	}
	
}
