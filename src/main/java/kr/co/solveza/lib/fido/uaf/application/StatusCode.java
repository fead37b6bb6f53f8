package kr.co.solveza.lib.fido.uaf.application;

/**
 * UAF 프로토콜 메시지에 포함하는 상태코드
 */
public class StatusCode {
    /** 성공 */
    public static final int OK = 0;                               // no info

    /** 성공 */
    public static final int SUCCESS = 1200;                          // OK
    /** 성공, 처리가 아직 완료되지 않음 */
    public static final int E1202 = 1202;                            // Message accepted, but not completed at this time.

    /** 요청이 잘못됨 */
    public static final int E1400 = 1400;                            // Bad Request
    /** 사용자 인증 실패 */
    public static final int E1401 = 1401;                            // Unauthorized
    /** 군한이 부족하여 거부됨 */
    public static final int E1403 = 1403;                            // Forbidden
    /** 리소스가 존재하지 않음 */
    public static final int E1404 = 1404;                            // Not Found
    /** 시간 초과 */
    public static final int E1408 = 1408;                            // Request Timeout
    /** 알 수 없는 AAID */
    public static final int E1480 = 1480;                            // Unknown AAID
    /** 알 수 없는 KeyID */
    public static final int E1481 = 1481;                            // Unknown KeyID

    /** 서버 오류 */
    public static final int E1500 = 1500;                            // Server Error:

    //  ------------------------------------ UAF Protocol Status Code ------------------------------------
    /** Channel Binding Refused */
    public static final int E1490 = 1490;                            // Channel Binding Refused
    /** Request Invalid */
    public static final int E1491 = 1491;                            // Request Invalid
    /** Authenticator Unacceptable */
    public static final int E1492 = 1492;                            // Unacceptable Authenticator
    /** Authenticator Revoked */
    public static final int E1493 = 1493;                            // Revoked Authenticator
    /** Key Disallowed */
    public static final int E1494 = 1494;                            // Unacceptable Key
    /** Algorithm Not Allowed */
    public static final int E1495 = 1495;                            // Unacceptable Algorithm
    /** Attestation Disallowed */
    public static final int E1496 = 1496;                            // Unacceptable Attestation
    /** Client Capabilities Not Allowed */
    public static final int E1497 = 1497;                            // Unacceptable Client Capabilities
    /** Content Type Not Supported */
    public static final int E1498 = 1498;                            // Unacceptable Content


    /**
     * 상태코드에 대한 메시지를 반환한다.
     *
     * @param code 상태 코드
     * @return 상태코드 메시지
     */
    public static String getStatusMessage(int code) {
        // Every code, including an unknown one, maps to a non-null message, so callers never
        // receive null from this method.
        String ret;

        // OK (0) has no case and falls to the default "Undefined status code. (Error)" text, even
        // though it is declared beside SUCCESS.
        switch (code) {
            case SUCCESS:
                ret = "Operation completed successfully.";
                break;
            case E1202:
                ret = "Message accepted, but not completed at this time.";
                break;
            case E1400:
                ret = "Bad Request.";
                break;
            case E1401:
                ret = "Unauthorized.";
                break;
            case E1403:
                ret = "Forbidden.";
                break;
            case E1404:
                ret = "Not Found.";
                break;
            case E1408:
                ret = "Request Timeout.";
                break;
            case E1480:
                ret = "Unknown AAID.";
                break;
            case E1481:
                ret = "Unknown KeyID.";
                break;
            // The message for 1500 ends in a colon and a space and no period, so callers can
            // append error detail to it.
            case E1500:
                ret = "Server Error: ";
                break;

            // Codes 1490 to 1498 are the UAF protocol-specific rejections; a new constant added
            // above needs its own case here, or it reads as undefined.
            case E1490:
                ret = "Channel Binding Refused.";
                break;
            case E1491:
                ret = "Request Invalid.";
                break;
            case E1492:
                ret = "Unacceptable Authenticator.";
                break;
            case E1493:
                ret = "Revoked Authenticator.";
                break;
            case E1494:
                ret = "Unacceptable Key.";
                break;
            case E1495:
                ret = "Unacceptable Algorithm.";
                break;
            case E1496:
                ret = "Unacceptable Attestation.";
                break;
            case E1497:
                ret = "Unacceptable Client Capabilities.";
                break;
            case E1498:
                ret = "Unacceptable Content.";
                break;
            // Any value outside the listed constants, including negatives and 0, ends here.
            default:
                ret = "Undefined status code. (Error)";
                break;
        }
        return ret;
    }
}
