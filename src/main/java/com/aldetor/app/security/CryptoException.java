/*
 * Checked exception carrying a numeric error code and message; CryptoUtility uses codes 1004, 1005
 * and 2001 to 2003 to name the failing operation.
 */
package com.aldetor.app.security;

public class CryptoException extends java.lang.Exception  {
	public static final long serialVersionUID = 46437658L;
	
	public int errorCode = 0;
	public String errorMsg = "";
	public int severity = 1;
	  
	public CryptoException() 
	{
	}
	
	/**
	 * Leaves the superclass message null while errorMsg stays the empty string.
	 */
	public CryptoException(int code) 
	{
		errorCode = code;
	}
	
	public CryptoException(int code, String msg) 
	{
		super(msg);
		errorCode = code;
		errorMsg = msg;
	}
	
	public CryptoException(String msg) 
	{
		super(msg) ; // Call constructor of parent Exception
		errorMsg = msg;
	}

	public int getErrorCode() 
	{ 
		return errorCode;
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}
}
