/*
 * Collects the string constants exchanged between the relying party, the ASM and the UAF client,
 * grouped by direction in the comments: ASM request names, response keys, operation and result
 * type names, and intent extra keys.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

public class UAFDefine {

    //RP(HTTP) -> FIDO(ASM)
    public static final String ASMGetInfo = "GetInfo";
    public static final String ASMGetRegister = "GetRegistrations";
    public static final String ASMRegister = "Register";
    public static final String ASMDeregister = "Deregister";
    public static final String ASMAuthenticate = "Authenticate";
    public static final String ASMOpenSettings = "OpenSettings";
    /**
     * This has the same value as UAFMessage below, so the ASM request and the ASM response read
     * the message under one key.
     */
    public static final String ASMMessage = "message";

    //ASM -> RP(HTTP)
    public static final String UAFMessage = "message";
    /**
     * This is the key under which the response code travels alongside the message in ASM-to-RP
     * data.
     */
    public static final String UAFResponseCode = "responseCode";

    //RP(JS) -> FIDO(UAF)
    public static final String UAFOperation = "UAF_OPERATION";
    /**
     * These values are used as request type names next to UAFOperation; the matching results use
     * the _RESULT names below.
     */
    public static final String UAFCheckPolicy = "CHECK_POLICY";
    public static final String UAFDiscover = "DISCOVER";

    //FIDO(UAF) -> RP(HTTP)
    public static final String UAFOperationCompletionStatus = "UAF_OPERATION_COMPLETION_STATUS";

    //FIDO(UAF) -> RP(JS)
    public static final String UAFOperationRet = "UAF_OPERATION_RESULT";
    public static final String UAFCheckPolicyRet = "CHECK_POLICY_RESULT";
    public static final String UAFDiscoverRet = "DISCOVER_RESULT";

    //msg common
    public static final String UAFIntentType = "UAFIntentType";



    //intent key
    public static final String UAFCommoneName = "componentName";
    /**
     * This key and the three below are extra keys for intents, alongside the component name key.
     */
    public static final String UAFErrorCode = "errorCode";

    public static final String UAFDiscoveryData = "discoveryData";
    public static final String UAFChannelBindings = "channelBindings";
    public static final String UAFOrigin = "origin";




}
