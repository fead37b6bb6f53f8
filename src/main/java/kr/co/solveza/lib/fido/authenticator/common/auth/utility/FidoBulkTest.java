package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

/**
 * <b> Bulk test용 상수 모음.</b>
 */

public class FidoBulkTest {

	/** bulk test용 파일.. */
	public static final String Bulk_File	        = "bulk.txt";

	/** Bulk Test 로 할지 아닐지 결정하는 Flag.. */
	public static final boolean isBulkTest          = false;
	
	
	/**
	 * Names of the ASM-level request and response messages.
	 */
	public static final String AsmRegReq         	= "AsmRegReq";		// 등록 요청.
	public static final String AsmRegResp     	  	= "AsmRegResp";  	// 등록 응답.
	
	public static final String AsmAuthReq     	  	= "AsmAuthReq";  	// 인증 요청.
	public static final String AsmAuthResp      	= "AsmAuthResp"; 	// 인증 응답.

	public static final String AsmDeregReq         	= "AsmDeregReq";	// 폐기 요청.
	public static final String AsmDeregResp     	= "AsmDeregResp";	// 폐기 응답.

	/**
	 * The value is "AsmGetInfoReg" although it names the request, so code that matches on the
	 * string must use it as written.
	 */
	public static final String AsmGetInfoReg        = "AsmGetInfoReg";	// 기기 정보 요청.
	public static final String AsmGetInfoResp    	= "AsmGetInfoResp";	// 기기 정보 응답.
	
	public static final String AsmOpenSettingsReq   = "AsmOpenSettingsReq";	// 설정화면 요청.
	public static final String AsmOpenSettingsResp  = "AsmOpenSettingsResp";// 설정화면 응답.



	public static final String AsmGetRegsReq        = "AsmGetRegsReq";		// 등록된 유저 목록 요청.
	public static final String AsmGetRegsResp    	= "AsmGetRegsResp"; 	// 등록된 유저 목록 응답.

	

	
	/**
	 * Names of the authenticator-level messages that pair with the ASM names above.
	 */
	public static final String AuthnrRegReq		    = "AuthnrRegReq"; 		// 등록 요청.
	public static final String AuthnrRegResp    	= "AuthnrRegResp"; 		// 등록 응답.

	public static final String AuthnrSignReq    	= "AuthnrSignReq"; 		// 인증 요청.
	public static final String AuthnrSignResp     	= "AuthnrSignResp"; 	// 인증 응답.

	public static final String AuthnrDeregReq		= "AuthnrDeregReq"; 	// 폐기 요청.
	public static final String AuthnrDeregResp     	= "AuthnrDeregResp"; 	// 폐기 응답.

	public static final String AuthnrGetInfoReq     = "AuthnrGetInfoReq";	// 기기 정보 요청.
	public static final String AuthnrGetInfoResp   	= "AuthnrGetInfoResp";	// 기기 정보 응답.
		
	public static final String AuthnrOpenSettingsReq    = "AuthnrOpenSettingsReq";		// 설정화면 요청.
	public static final String AuthnrOpenSettingsResp   = "AuthnrOpenSettingsResp";	// 설정화면 응답.
	


}
