package app.fido.response;

import kr.co.solveza.lib.fido.authenticator.common.auth.command.DeregisterCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * 등록 취소 응답
 */
public class DeregisterResponseEncoder {
    /**
     * Deregister Response Object 생성 후 인코딩, 실패 시 null
     */
    public static byte[] encodeDeregisterResponse(short iError) {
        // The status code passed in is written unchanged into the response, so callers decide
        // which error or success value is reported.
        DeregisterCmdResp response = new DeregisterCmdResp();
        response.setStatusCode(iError);

        byte[] encData = null;
        try {
            encData = response.encode();
        } catch (AuthException e) {
            // 인코딩 실패 시 null 반환
        }
        return encData;
    }
}
