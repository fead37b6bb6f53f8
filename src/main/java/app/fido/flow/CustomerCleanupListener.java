/*
 * Runs operation 1002 from a server reply. Server error 1001 is treated as a success that first
 * removes the local records for the manager's customerCd and userId. Any other error, and any
 * failed operation start, ends the flow as a failure through the manager's finishWithResult.
 */
package app.fido.flow;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.network.NetworkListener;

/**
 * 서버 응답을 받으면 requestOperation(1002)을 실행한다.
 * 오류 코드 1001이면 로컬 ASM 등록 정보와 CustomerDB 정보를 삭제 후 성공 종료.
 */
public class CustomerCleanupListener implements NetworkListener {

    public final FidoAuthManager manager;

    public CustomerCleanupListener(FidoAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleError(String code, String message) {
        // The code must be non-null, or equals throws a NullPointerException before any callback
        // runs.
        if (code.equals("1001")) {
            FidoAuthManager m = this.manager;
            ASMDBHelper asmHelper = ASMDBHelper.getInstance(m.context);
            CustomerDBHelper customerHelper = CustomerDBHelper.getInstance(m.context);
            try {
                // Deletion runs only when a customer record exists. It removes the ASM
                // registration, the customer record and all auth types for the pair. Any exception
                // is swallowed, so the flow still ends as a success.
                if (customerHelper.getCustomer(m.customerCd, m.userId) != null) {
                    asmHelper.deleteASMRegisterInfo(m.customerCd, m.userId);
                    customerHelper.deleteCustomerCd(m.customerCd, m.userId);
                    customerHelper.deleteAuthTypeAll(m.customerCd, m.userId);
                }
            } catch (Exception e) {
            }
            this.manager.finishWithResult(true, "", "");
            return;
        }
        this.manager.finishWithResult(false, code, message);
    }

    @Override
    public void handleSuccess(String tid, String json) {
        try {
            int opResult = manager.rpClient.requestOperation(
                    manager.context, tid, 1002,
                    manager.customerCd, manager.userVerification, manager.userId);
            // 161 leaves the flow running; any other value fails with 1400 BAD_REQUEST.
            if (opResult != 161) {
                manager.finishWithResult(false, "1400", "BAD_REQUEST");
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.finishWithResult(false, "1400", "BAD_REQUEST");
        }
    }
}
