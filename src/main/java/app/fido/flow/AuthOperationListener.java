/*
 * Turns a server reply into a FIDO operation run on the manager's behalf. It reads the manager's
 * context, customerCd, userVerification and userId when it calls the shared RP client. Any outcome
 * other than a started operation ends the flow through finishWithResult, which also resets those
 * fields.
 */
package app.fido.flow;

import kr.co.solveza.lib.network.NetworkListener;

/**
 * 서버 응답을 받으면 requestOperation(1000)을 실행한다.
 * 결과가 161이 아니거나 예외가 나면 BAD_REQUEST로 종료.
 */
public class AuthOperationListener implements NetworkListener {

    public final FidoAuthManager manager;

    public AuthOperationListener(FidoAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleError(String code, String message) {
        manager.finishWithResult(false, code, message);
    }

    @Override
    public void handleSuccess(String tid, String json) {
        try {
            int opResult = manager.rpClient.requestOperation(
                    manager.context, tid, 1000,
                    manager.customerCd, manager.userVerification, manager.userId);
            // With 161 nothing is finished here, and the manager stays in progress.
            if (opResult != 161) {
                manager.finishWithResult(false, "1400", "BAD_REQUEST");
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.finishWithResult(false, "1400", "BAD_REQUEST");
        }
    }
}
