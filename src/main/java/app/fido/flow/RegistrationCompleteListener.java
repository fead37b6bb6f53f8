/*
 * Completes a FIDO operation from the server's final reply. On success it hands control to
 * FidoAuthManager.completeAuthSuccess, which either opens the verification screen or finishes the
 * flow. A missing tid, a failed completion or an exception ends the flow as a failure.
 */
package app.fido.flow;

import android.util.Log;

import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.network.NetworkListener;

/**
 * 서버 응답으로 requestOperationComplete를 실행하고,
 * 성공하면 FidoAuthManager.completeAuthSuccess로 마무리한다.
 */
public class RegistrationCompleteListener implements NetworkListener {

    public final FidoAuthManager manager;

    public RegistrationCompleteListener(FidoAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleError(String code, String message) {
        manager.finishWithResult(false, code, message);
    }

    @Override
    public void handleSuccess(String tid, String json) {
        // A null or empty tid fails with 1400 before the RP client is used.
        if (tid == null || tid.isEmpty()) {
            manager.finishWithResult(false, "1400", "BAD_REQUEST");
            return;
        }
        Log.d("IOnePassLib ::: ", "IOP_FIDO_RP_CLIENT_Working.enclosing_method : " + tid);
        try {
            int opResult = manager.rpClient.requestOperationComplete(manager.context, tid, json);
            if (opResult == 161) {
                FidoAuthManager.completeAuthSuccess(manager, tid);
            } else {
                String errorMsg = RPException.getErrorMessage((short) manager.rpClient.getRPResult().getErrorCode());
                // When the server error code is 0, the client error code is used instead; for
                // example, 3 gives UAF_ERR_3. Otherwise the server's number is passed as text.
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
