/*
 * A checked exception that holds a numeric code and an optional reason. getMessage chooses the
 * source of its text by the code's range and then appends the reason. The two-argument constructor
 * logs that message at SEVERE as it is created, and the one-argument constructor logs nothing.
 */
package kr.co.solveza.lib.core.fido.uaf.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

import kr.co.solveza.lib.core.fido.uaf.application.StatusCode;

public class UAFException extends Exception {
	public static final long serialVersionUID = 1L;
	public final Logger Log = Logger.getLogger("UAFException");
	
	public int exceptionCode;
	public String errorReason;
	
	public UAFException(int exceptionCode)
	{
		super();
		this.exceptionCode = exceptionCode;
	}
	
	public UAFException(int exceptionCode, String errorReason)
	{
		super();
		this.exceptionCode = exceptionCode;
		this.errorReason = errorReason;
		
		// Runs only after both fields are set, so the logged text already includes the reason.
		Log.log(Level.SEVERE, getMessage());
	}
	
	public int getStatusCode()
	{
		return this.exceptionCode;
	}
	
	public String getErrorReason()
	{
		return this.errorReason;
	}
	
	public void setErrorReason(String errorReason)
	{
		this.errorReason = errorReason;
	}
	
	@Override
	public String getMessage() {
		
		String ecMsg = null;
		
		// codes above 255 are status codes, the rest are error codes
		if(exceptionCode > 255)
		{
			ecMsg = StatusCode.getStatusMessage(exceptionCode);
		}
		else
		{
			ecMsg = ErrorCode.getErrorMessage(exceptionCode);
		}
		
		if(errorReason != null)
		{
			// The reason is joined with no separator, e.g. "Null Value" plus "x" gives "Null
			// Valuex".
			ecMsg = ecMsg + errorReason;
		}
		
		return ecMsg;
	}
}
