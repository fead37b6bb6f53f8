package kr.co.solveza.lib.core.fido;

/**
 * Intent extra keys and intent-type values exchanged with the FIDO client app, plus the operation
 * names used toward the authenticator layer. Both sides must use the same strings, so a changed
 * value breaks the exchange silently rather than at compile time.
 */
public class UAFDefine {
	
	public static final String UAFIntentType			= "UAFIntentType";			//!< the type of an UAF intent
    /**
     * Same key string as ASMMessage; both name the same extra, so changing one without the other
     * splits them.
     */
    public static final String UAFMessage	            = "message";	//!< the UAF message payload of a UAF intent

    public static final String UAFErrorCode				= "errorCode";				//!< the aggregated error code of an UAF intent message
    public static final String UAFResponseCode			= "responseCode";			//!< the response code for an OPERATION-COMPLETE intent
    public static final String UAFCommoneName		    = "componentName";	        //!< the component name returned in a result intent
    public static final String UAFChannelBindings			= "channelBindings";			//!< the channel bindings for an OPERATION intent
    public static final String UAFDiscoveryData			= "discoveryData";			//!< the DiscoveryData for an DISCOVER_RESULT intent
    public static final String UAFOrigin					= "origin";					//!< the origin for a DISCOVERY intent
    
    /**
     * Intent-type values sent to the FIDO client; each *_RESULT value below is what
     * RPUAFTypeOperation.resOperation matches, ignoring case, on the returned intent.
     */
    public static final String UAFOperation	        = "UAF_OPERATION";	//!< the operation for a UAF-request message
    public static final String UAFDiscover  			= "DISCOVER";		//!< the operation for a DISCOVERY-request message
    public static final String UAFCheckPolicy  	        = "CHECK_POLICY";	//!< the operation for a Check-Policy-request message
    public static final String UAFDiscoverRet	        = "DISCOVER_RESULT";	//!< the result of a DISCOVERY-request message
    public static final String UAFCheckPolicyRet	        = "CHECK_POLICY_RESULT";	//!< the result of a Check-Policy-request message
    public static final String UAFOperationRet  			= "UAF_OPERATION_RESULT";		//!< the result of a UAF-request message
    /**
     * Intent type put on the final intent that reports the server outcome back to the FIDO client
     * after an operation.
     */
    public static final String UAFOperationCompletionStatus       =  "UAF_OPERATION_COMPLETION_STATUS";
    
    /**
     * Get Information Operation
     */
    public static final String ASMGetInfo = "GetInfo";
    /**
     * UAF Register Operation
     */
    public static final String ASMRegister = "Register";
    /**
     * UAF Authenticate Operation
     */
    public static final String ASMAuthenticate = "Authenticate";
    
    /**
     * UAF Registrations Get Operation
     */
    public static final String ASMGetRegister = "GetRegistrations";
    /**
     * UAF Deregister Operation
     */
    public static final String ASMDeregister = "Deregister";
    
    /**
     * UAF Settings Open Operation
     */
    public static final String ASMOpenSettings = "OpenSettings";
    
    /**
     * Intent Message Header for UAF Request Msg
     */
    public static final String ASMMessage = "message";	//!< the UAF message payload of a UAF intent

}
