/*
 * Predicates that read a status TLV with TLVHelper.getShortValue and compare the short it yields
 * with one UAF_Cmd_Status code from Tags. Any exception thrown while parsing is swallowed and the
 * check returns false, so a malformed TLV reads as none of the statuses.
 */
package kr.co.solveza.lib.fido.uaf.auth.common;

import kr.co.solveza.lib.fido.uaf.util.TLVHelper;

public class AuthStatus {
	/**
	 * True only when the parsed value equals UAF_Cmd_Status_Ok (0x0000).
	 */
	public static boolean isOK(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Ok)
				return true;
		}
		catch(Exception e){}
		// Reached both on a mismatch and when parsing throws, so callers cannot tell a different
		// status from an unreadable TLV.
		return false;    		
	}

	public static boolean isErr_Unknown(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Err_Unknown)
				return true;
		}
		catch(Exception e){}
		return false;    		
	}	

	public static boolean isCannotRenderTransactionContent(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Cannot_Render_Transaction_Content)
				return true;
		}
		catch(Exception e){}
		return false;    		
	}	

	public static boolean isUserCancelled(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_User_Cancelled)
				return true;
		}
		catch(Exception e){}
		return false;    		
	}
	
	/**
	 * Compares against 0x0003; a TLV holding 0x0005 (user cancelled) returns false here and true
	 * only from isUserCancelled.
	 */
	public static boolean isUserNotEnrolled(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_User_Not_Enrolled)
				return true;
		}
		catch(Exception e){}
		return false;    		
	}		
	
    public static boolean isAccessDenied(byte[] status_tlv){
		try{
			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Access_Denied)
				return true;
		}
		catch(Exception e){}
		return false;    		
	}			

    public static boolean isCmdNotSupported(byte[] status_tlv){
  		try{
  			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Cmd_Not_Supported)
  				return true;
  		}
  		catch(Exception e){}
  		return false;    		
  	}	
     
    /**
     * As with the checks above, an exception from getShortValue yields false, never a thrown
     * error.
     */
    public static boolean isAttestationNotSupported(byte[] status_tlv){
  		try{
  			if(TLVHelper.getShortValue(status_tlv) == Tags.UAF_Cmd_Status_Attestation_Not_Supported)
  				return true;
  		}
  		catch(Exception e){}
  		return false;    		
  	}	    
    


}
