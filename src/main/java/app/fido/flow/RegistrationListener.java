/*
 * Completes a registration from the server's reply, then chains into registerFcmToken with the
 * stored push token. The manager's callback therefore runs only after the token request returns. A
 * missing tid, a failed completion or an exception ends the flow here instead.
 */
package app.fido.flow;

import android.util.Log;

import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.network.NetworkListener;

/**
 * 서버 응답으로 requestOperationComplete를 실행하고,
 * 성공하면 이어서 FCM 토큰 등록을 요청한다.
 */
public class RegistrationListener implements NetworkListener {

    public final FidoAuthManager manager;
    /**
     * The push token, passed unchanged to registerFcmToken.
     */
    public final String token;

    public RegistrationListener(FidoAuthManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void handleError(String code, String message) {
        Log.d("IOnePassLib ::: ", "IOP_FIDO_RP_CLIENT.handleError code [" + code + "] , message : [" + message + "]");
        manager.finishWithResult(false, code, message);
    }

    @Override
    public void handleSuccess(String tid, String json) {
        if (tid == null || tid.isEmpty()) {
            manager.finishWithResult(false, "1400", "BAD_REQUEST");
            return;
        }
        Log.d("IOnePassLib ::: ", "IOP_FIDO_RP_CLIENT_Working.enclosing_method : " + tid);
        try {
            int opResult = manager.rpClient.requestOperationComplete(manager.context, tid, json);

            // The manager stays in progress here; registerFcmToken reports success or failure when
            // its request returns.
            if (opResult == 161) {
                // 완료 성공 → 이어서 FCM 토큰 등록 (비동기)
                manager.registerFcmToken(manager.userId, token);
            } else {
                String errorMsg = RPException.getErrorMessage((short) manager.rpClient.getRPResult().getErrorCode());
                // Server code 0 gives UAF_ERR_ plus the client error, such as UAF_ERR_16, which
                // finishWithResult replaces with its fixed failure text.
                String errorCode = (manager.rpClient.getRPResult().getServerErrorCode() == 0)
                        ? "UAF_ERR_" + manager.rpClient.getRPResult().getErrorCode()
                        : "" + manager.rpClient.getRPResult().getServerErrorCode();
                manager.finishWithResult(false, errorCode, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.finishWithResult(false, "1400", "BAD_REQUEST");
        }
    }
}
