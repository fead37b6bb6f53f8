/*
 * Builds a get-info command response with the status code fixed at 1 and returns its encoded
 * bytes, or null when encoding throws AuthException.
 */
package app.fido.response;

import android.util.Log;

import kr.co.solveza.lib.fido.authenticator.common.auth.command.GetInfoCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class GetInfoResponseEncoder {
    public static byte[] encodeGetInfoResponse() {
        GetInfoCmdResp resp = new GetInfoCmdResp();
        resp.setStatusCode((short) 1);

        byte[] encData = null;
        try {
            encData = resp.encode();
        } catch (AuthException e) {
            // The failure is logged only when the debug flag is on, and the caller receives null.
            if (FIDODebug.Debug) Log.e("b","정보조회 에러 응답 객체 인코딩에 실패함");
        }

        return encData;
    }
}
