/*
 * Handles an authentication request that arrives by push. onCreate reads tid, userId and
 * customerCode from the launching intent, looks up the matching registered customer and shows its
 * name. Tapping the auth button either first shows a numeric confirmation code derived from the
 * tid, when the customer's FIDO server version contains "TIDN", or calls requestAuth directly.
 * requestAuth points IOnePassLib at the customer's gateway and starts authentication. Outcomes
 * come back through authCallback, which the library received in onCreate. onActivityResult hands
 * activity results back to the library, and a successful run ends with a broadcast and finish().
 */
package kr.co.solveza.ionepass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.util.PushTokenStore;

import app.ui.drawer.BaseActivity;
import app.ui.drawer.DigestUtil;
import app.ui.listeners.PushAuthConfirmListener;
import app.ui.listeners.PushAuthDismissListener;
import app.ui.listeners.PushAuthFinishListener;
import app.ui.listeners.PushAuthNoOpClickListener;
import app.ui.dialog.AuthNumberDialog;
import app.fido.callback.ResultCallback;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * 푸시인증
 */
public class IOnePassPushAuthActivity extends BaseActivity {

    /**
     * iOnePass Library
     */
    public IOnePassLib onePassLib;

    public Button authButton;
    public TextView customerNameView;
    public TextView statusView;
    /**
     * Filled from intent extras in onCreate. getStringExtra returns null for a missing extra, so
     * these may hold null rather than "".
     */
    public String tid = "";
    public String userId = "";
    public String customerCode = "";
    /**
     * Registered customer record for this push. It stays null when the lookup fails, and both the
     * click handler and requestAuth read it.
     */
    public CustomerDB customerDb;

    /**
     * Holds the confirmation-code dialog so that a second tap can dismiss the earlier one before
     * showing a new one.
     */
    public AuthNumberDialog pushDialog;

    /**
     * 푸시인증
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_push_auth);

        setupToolbar(true, null);
        findLoadingView();

        // authCallback is a field initializer, so it is already set when the library instance is
        // obtained here. Every onError and onSuccess below depends on this registration.
        onePassLib = IOnePassLib.getInstance(IOnePassPushAuthActivity.this, authCallback);

        authButton = (Button) findViewById(R.id.btn_auth);
        customerNameView = (TextView) findViewById(R.id.message1);
        statusView = (TextView) findViewById(R.id.message2);

        // 푸시데이터 유효성 검사
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        userId = intent.getStringExtra("userId");
        customerCode = intent.getStringExtra("customerCode");
        if (tid ==null || tid.isEmpty()) {
            Toast.makeText(IOnePassPushAuthActivity.this, "필수파라미터 누락", Toast.LENGTH_SHORT).show();
            // finish() does not leave onCreate, so the remaining checks and the customer lookup
            // still run after this toast.
            finish();
        }

        if (userId == null || userId.isEmpty()) {
            Toast.makeText(IOnePassPushAuthActivity.this, "필수파라미터 누락", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (customerCode == null || customerCode.isEmpty()) {
            Toast.makeText(IOnePassPushAuthActivity.this, "필수파라미터 누락", Toast.LENGTH_SHORT).show();
            finish();
        }
        try {
            // The record is looked up by customer code plus user id. Any exception leaves
            // customerDb null, which the next check treats as an unregistered customer.
            customerDb = CustomerDBHelper.getInstance(IOnePassPushAuthActivity.this).getCustomer(customerCode, userId);
        } catch (Exception e) {}
        // A missing record, or one without a name, shows a message saying the customer is not
        // registered and that the user should register in the app and retry. The normal name and
        // status text are not set in that case.
        if (customerDb == null || customerDb.getCustomerName() == null) {
            presenter.showFinishOnConfirm(
                    IOnePassPushAuthActivity.this,
                    "인증",
                    "등록되지 않은 고객사입니다.\n앱을 실행하여 고객사를 등록 후 다시 요청해주세요");
        }
        else {
            customerNameView.setText(customerDb.getCustomerName());
            statusView.setText("인증요청");
        }

        authButton.setOnClickListener(authClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Every result is passed to the library unchanged, whatever the requestCode, with an empty
        // string as the last argument.
        onePassLib.sendUAFResponseData(requestCode, resultCode, resultData, "");
    }

    @Override
    public void onBackPressed() {
        String title = getString(R.string.activity_ionepass_push_auth_title);
        String message = getString(R.string.activity_pushauth_close);
        // Back does not close the screen directly. It shows a confirm dialog whose confirm and
        // cancel actions are the listener objects, each given this activity.
        presenter.showConfirm(title, message, "확인", new PushAuthFinishListener(this), "취소", new PushAuthDismissListener(this));
    }

    /**
     * View.OnClickListener > onClick()
     */
    public View.OnClickListener authClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The server version string selects the flow. If it contains "TIDN", the user sees a
            // confirmation number first; otherwise authentication starts at once.
            if (customerDb.getFidoServerVersion().contains("TIDN")) {

                String fidoServerVersion = customerDb.getFidoServerVersion();
                String[] tidnArray = fidoServerVersion.split("_");

                // The segment after the first underscore sets the code length. For example,
                // "TIDN_6" splits into ["TIDN","6"], giving 6. A version with no underscore throws
                // ArrayIndexOutOfBoundsException, and a non-numeric segment throws
                // NumberFormatException.
                int tidnLength = Integer.parseInt(tidnArray[1]);
                // security-key 생성
                String securityKey = String.valueOf(DigestUtil.hashToNumericCode(tid, tidnLength));
                // The same numeric code as text. It is the value shown in the dialog.
                String confirmTid = String.valueOf(securityKey);
                PushTokenStore.logDebug("confirmTID", customerDb.getFidoServerVersion());

                // Logs every segment of the split version string.
                for (String st : tidnArray) {
                    PushTokenStore.logDebug("confirmTID", st);
                }

                PushTokenStore.logDebug("confirmTID", confirmTid);

                // 기존에 이미 띄워진 창이 있으면 지운다
                if (pushDialog != null && pushDialog.isShowing()) {
                    // Dismissing and clearing the old dialog keeps only one code dialog on screen.
                    pushDialog.dismiss();
                    pushDialog = null;
                }

                pushDialog = new AuthNumberDialog(IOnePassPushAuthActivity.this);
                pushDialog.setText(confirmTid);
                // What happens after the user confirms or declines the code is left to these
                // listener objects, which receive the activity.
                pushDialog.setPositiveButton(new PushAuthConfirmListener(IOnePassPushAuthActivity.this));
                pushDialog.setNegativeButton(new PushAuthNoOpClickListener(IOnePassPushAuthActivity.this));
                pushDialog.show();
            } else {
                requestAuth();
            }
        }
    };

    /**
     * 인증요청
     */
    public void requestAuth() {

        // The loading view is shown first, and each callback path hides it. The FIDO server is
        // then set to this customer's gateway URL before reqAuthentication, so the request goes to
        // the server of the customer the push belongs to.
        showLoading("인증요청"
                , getString(R.string.progress_ionepass_auth)
                , "인증요청"
                , getString(R.string.progress_ionepass_loading)
                , String.format("%s\n%s"
                        , getString(R.string.progress_ionepass_auth)
                        , getString(R.string.progress_ionepass_wait)));

        // 푸시 > 선택된 계정의 서버로 설정
        onePassLib.setFidoServer(customerDb.getFidoGwUrl());

        // > 인증
        onePassLib.reqAuthentication(customerDb.getUserId(), tid, customerDb.getCustomerCd(), customerDb.getDefVerify());
    }

    /**
     * 인증결과 Receiver
     */
    public ResultCallback authCallback = new ResultCallback() {

        @Override
        public void onError(int status, String code, String message) {

            hideLoading();

            // Codes are compared with code.equals, so a null code throws here. Except for
            // UAF_ERR_3, each branch falls through to the status update below.
            if (code.equals("UAF_ERR_16"))
            {
                String title = getString(R.string.activity_ionepass_main_title);
                String text = getString(R.string.progress_ionepass_auth_fail);
                presenter.showAlert(title, text);
            }
            else if (code.equals("UAF_ERR_3"))
            {
                String title = getString(R.string.activity_ionepass_main_title);
                String text = "인증을 취소하였습니다.";
                presenter.showAlert(title, text);
                // Returning early on a user cancel leaves the status text as it was.
                return;
            }
            else if (code.equals("UAF_ERR_0"))
            {
                String title = getString(R.string.activity_ionepass_auth_title);
                String text = "인증 중 오류가 발생하여 인증에 실패하였습니다.";
                presenter.showAlert(title, text);
            }
            else
            {
                // 에러 내렸을 떄 에러메시지가 없을 경우 Default 메시지 처리
                if (message == null || message.equals("")) {
                    String title = getString(R.string.activity_ionepass_main_title);
                    // The code is embedded in the fallback text. For example, code UAF_ERR_99 with
                    // no message shows "[UAF_ERR_99]" followed by the unknown-error text.
                    String text = "[" + code + "] 알수없는 오류가 발생하였습니다.";
                    presenter.showAlert(title, text);
                } else {
                    String title = getString(R.string.activity_ionepass_main_title);
                    presenter.showAlert(title, message);
                }
            }

            // The status line shows the raw message even when an alert has used a default text
            // instead; a null message shows as empty.
            statusView.setText(message);

        }

        @Override
        public void onSuccess(int status) {
            hideLoading();
            // The broadcast and finish() run only after the user taps the dialog button, not when
            // onSuccess arrives.
            presenter.showMessageWithAction("인증요청", "인증이 완료되었습니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendAuthSuccessBroadcast();
                    finish();
                }
            });
        }
    };

    public void sendAuthSuccessBroadcast() {
        // Plain broadcast with no extras and no target package. Any receiver registered for this
        // action string gets it.
        Intent intent = new Intent("ACTION_AUTH_SUCCESS");
        sendBroadcast(intent);
    }

}
