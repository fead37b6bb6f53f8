package kr.co.solveza.lib.fido.uaf.auth.common;

/**
 * TLV tag numbers and status codes used to build and parse UAF authenticator messages.
 */
public class Tags {
	public static final short Tag_Supported_Extension_Id = (short)0x2812;
	/**
	 * Contains an application identifier. Ex) APPID
	 */
	public static final short Tag_AppId = (short)0x2804;
	public static final short Tag_UserVerify_Token = (short)0x2803;
	public static final short Tag_KeyHandle = (short)0x2801;
	public static final short Tag_Transaction_Content = (short)0x2810;
	public static final short Tag_Assertion_Scheme = (short)0x280A;
	public static final short Tag_Attestation_Type = (short)0x2807;
	
	/**
	 * Supported authenticator metadata
	 */
	public static final short Tag_Authenticator_Metadata = (short)0x2809;
	public static final short Tag_UserName_and_KeyHandle = (short)0x3802;
		
	/**
	 * Descriptor to indicate a client request to register an authenticator. 
	 */
	public static final short Tag_UAFV1_Register_Cmd = (short)0x3402;		
	/**
	 * Response to a register command.
	 */
	public static final short Tag_UAFV1_Register_Cmd_Response = (short)0x3602;		
	/**
	 * Criticial object
	 */
	public static final short Tag_Criticial = (short)0x2000;		
	/**
	 * Composite object
	 */
	public static final short Tag_Composite = (short)0x1000;	
	public final static short Tag_API_Version = (short)0x280E;		
	public final static short Tag_Status_Code = (short)0x2808;		
	public final static short Tag_Authenticator_Assertion = (short)0x280F;
	public final static short Tag_Authenticator_Index  = (short)0x280D;
    public final static short Tag_Authenticator_Info  = (short)0x3811;
    public final static short Tag_TC_Display_PNG_Characteristics   = (short)0x280B;
    public final static short Tag_TC_Display_Content_Type = (short)0x280C;
    /**
     * UAF_Cmd_Status type
     */
    public static final short UAF_Cmd_Status_Ok = (short)0x0000;
    public static final short UAF_Cmd_Status_Err_Unknown = (short)0x0001;    
    public static final short UAF_Cmd_Status_Access_Denied = (short)0x0002;
    public static final short UAF_Cmd_Status_User_Not_Enrolled = (short)0x0003;
    public static final short UAF_Cmd_Status_Cannot_Render_Transaction_Content = (short)0x0004;
    public static final short UAF_Cmd_Status_User_Cancelled = (short)0x0005;
    public static final short UAF_Cmd_Status_Cmd_Not_Supported = (short)0x0006;
    public static final short UAF_Cmd_Status_Attestation_Not_Supported = (short)0x0007;
    /**
     * Descriptor to indicate a client request to query a set of authenticators available to perform an authenticator operation.
     */
    public static final short Tag_UAFV1_GetInfo_Cmd = (short)0x3401;    
    /**
     * Descriptor to indicate a client request to force an authenticator into attended mode to manage it.
     */
    public static final short Tag_UAFV1_Open_Settings_Cmd = (short)0x3406;    
    public final static short Tag_UAFV1_Sign_Cmd = (short)0x3403;
    public final static short Tag_UAFV1_Deregister_Cmd = (short)0x3404;
    public final static short Tag_UAFV1_GetInfo_Cmd_Response = (short)0x3601;
    public final static short Tag_UAFV1_Sign_Cmd_Response = (short)0x3603;
    public final static short Tag_UAFV1_Deregister_Cmd_Response = (short)0x3604;
    public final static short Tag_UAFV1_Open_Settings_Cmd_Response = (short)0x3606;
    /**
     * Contains an user name string. Ex) phone number or any user name.
     */
    public static final short Tag_UserName = (short)0x2806;    
    public static final short Tag_KeyHandle_Access_Token = (short)0x2805;    
    
    
	/**
	 * Bit test only: any tag with 0x2000 set counts, for example 0x3402 and 0x2804 both do.
	 */
	public static boolean isCriticalTag(short tag){
		return (tag & Tags.Tag_Criticial) == Tags.Tag_Criticial;
	}
	public static boolean isCompositeTag(short tag){
		return (tag & Tags.Tag_Composite) == Tags.Tag_Composite;
	}
	
	/**
	 * These two fields are not final, so they can be reassigned at run time.
	 */
	public static byte Value_User_Explicitly_Verified = (byte)0x01;
	public static byte Value_User_Explicitly_Confirm_Tranaction_Content = (byte)0x02;
	
}
