/*
 * Holds the code, description and debug text of the most recent failure in public fields with
 * plain getters and setters; a subclass fills them when an operation fails, and callers read them
 * afterwards.
 */
package com.aldetor.pki.ocsp;

public class ErrorInfo 
{
	/**
	 * Before any setter runs, the code is -1 and both texts are empty, so they can be printed
	 * without null checks.
	 */
	public String description = "";
			
	/**
	 * 디버그 정보 (exception 정보 등).
	 */
	public String debugInfo = "";

	/**
	 * 에러 코드.
	 */
	public int code = -1;
	
	public ErrorInfo()
	{
		
	}
	
	public String getDebugInfo ()
	{
		return debugInfo;
	}

	/**
	 * 에러 코드 설정.
	 * @param code 
	 */
	public void setCode (int code)
	{
		this.code = code;
	}
	
	public void setDescription (String description)
	{
		this.description = description;
	}
	
	public String getDescription ()
	{
		return description;
	}
	public int getCode ()
	{
		return code;
	}

	public void setDebugInfo (String code)
	{
		this.debugInfo = code;
	}

	
}
