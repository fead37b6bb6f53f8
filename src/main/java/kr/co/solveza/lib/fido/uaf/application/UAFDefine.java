package kr.co.solveza.lib.fido.uaf.application;

/**
 *
 * UAF 프로토콜 구현에 필요한 define 값을 한곳에 정의한다.
 */
public class UAFDefine {

    /** ASM Operation */
    public static final String UAFOperation = "UAF_OPERATION";
    /** ASM Operation 결과 */
    public static final String UAFOperationRet = "UAF_OPERATION_RESULT";
    /** ASM Discover 결과를 획득하기 위한 Operation */
    public static final String UAFDiscover = "DISCOVER";
    /** ASM Discover 결과 */
    public static final String UAFDiscoverRet = "DISCOVER_RESULT";
    /** ASM CheckPolicy 결과를 획득하기 위한 Operation */
    public static final String UAFCheckPolicy = "CHECK_POLICY";
    /** ASM Operation 결과 */
    public static final String UAFCheckPolicyRet = "CHECK_POLICY_RESULT";
    /** ASM Operation 결과 상태 값  */
    public static final String UAFOperationCompletionStatus = "UAF_OPERATION_COMPLETION_STATUS";

    /**
     * FIDO 클라이언트내 ASM - UI간의 상태정보 교환을 위함
     */
    public static final String ASMMessage = "message";

    /** ASM에서 사용할 API */
    public static final String ASMRegister = "Register";
    /**
     * These API names are exact strings matched across the ASM boundary, so their case and
     * spelling must stay as they are.
     */
    public static final String ASMAuthenticate = "Authenticate";
    public static final String ASMDeregister = "Deregister";
    public static final String ASMGetRegister = "GetRegistrations";
    public static final String ASMOpenSettings = "OpenSettings";
    public static final String ASMGetInfo = "GetInfo";

    /** FIDO Client에서 사용할 공통 명령어 */
    public static final String UAFErrorCode = "errorCode";
    /**
     * These keys name the fields exchanged by the FIDO client, so renaming a value breaks peers
     * that use the old key.
     */
    public static final String UAFResponseCode = "responseCode";
    public static final String UAFChannelBindings = "channelBindings";
    public static final String UAFCommoneName = "componentName";
    /**
     * UAFMessage has the same "message" value as ASMMessage, so both constants address one key.
     */
    public static final String UAFMessage = "message";
    public static final String UAFDiscoveryData = "discoveryData";
    public static final String UAFOrigin = "origin";
    public static final String UAFIntentType = "UAFIntentType";
}
