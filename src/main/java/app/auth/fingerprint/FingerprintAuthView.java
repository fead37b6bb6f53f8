/*
 * Fingerprint screen that replaces a container's contents, runs a platform fingerprint prompt and
 * reports outcomes to its caller. Modes 0 and 2 use the registration layout; other modes use the
 * verification layout, which adds a change-method button and fail counting. The constructor starts
 * nothing when failPolicy is locked, and waits for a retry dialog when earlier failures exist.
 * Otherwise it calls checkFingerprintState, which creates the CertificationSession, before
 * startAuthentication, which needs that session. The callback must be a VerificationResultHandler
 * wherever it is used.
 */
package app.auth.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.List;

import app.fido.verification.VerificationResultHandler;
import app.auth.dialog.AuthTypeSelectDialog;
import app.fingerprint.FingerprintAuthHelper;
import app.verify.config.CustomerFailTracker;
import app.verify.session.CertificationCallback;
import app.verify.session.CertificationSession;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class FingerprintAuthView extends LinearLayout {

    public CertificationSession session = null;
    /**
     * Routes session events. Encrypted data is stored before finishWithResult reads it, and a
     * plain failure message is shown with the reauth button. Both coded variants go to
     * handleAuthError.
     */
    public CertificationCallback sessionCallback = new CertificationCallback() {
        @Override
        public void onEncryptedData(byte[] data) {
            encryptedData = data;
            finishWithResult();
        }

        @Override
        public void onAuthFailed(String message) {
            showMessage(message);
        }

        @Override
        public void onAuthError(String email, int errorCode, String message) {
            handleAuthError(email, errorCode, message);
        }

        @Override
        public void onAuthFailed(String email, int errorCode, String message) {
            handleAuthError(email, errorCode, message);
        }
    };

    /**
     * Supplies the lock state, the current failure count, and the threshold and lock minutes
     * quoted in fail messages.
     */
    public CustomerFailTracker failPolicy;
    public int authMode;

    public byte[] encryptedData;
    public AuthTypeSelectDialog authTypeDialog;
    public AuthResultCallback callback;
    public AuthConfig2 userInfo;
    public View fingerprintLayout;
    public Activity activity;
    public FingerprintViewHolder viewHolder;
    public LinearLayout container;

    public FingerprintAuthView(Activity activity, AuthConfig2 userInfo, LinearLayout container, CustomerFailTracker failPolicy, AuthResultCallback callback) {
        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.container = container;
        this.userInfo = userInfo;
        authMode = userInfo.mode;
        this.failPolicy = failPolicy;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Modes 0 and 2 get the registration layout, and every other mode gets the verification
        // layout, whose change-method button the holder expects.
        if (authMode == 0 || authMode == 2) {
            this.fingerprintLayout = inflater.inflate(R.layout.view_finger_print_reg, null, false);
        } else {
            this.fingerprintLayout = inflater.inflate(R.layout.view_finger_print_auth, null, false);
        }

        LayoutParams param = new LayoutParams(-1, -1);
        this.addView(this.fingerprintLayout, param);
        // The holder is built only after fingerprintLayout, userInfo and authMode are set, because
        // it looks up views in that layout and reads the user's methods.
        this.viewHolder = new FingerprintViewHolder();

        LayoutParams containerParam = new LayoutParams(-1, -1);
        // Clears whatever the container showed before, so this view becomes its only child. The -1
        // arguments are MATCH_PARENT, so it fills the container in both directions.
        this.container.removeAllViews();
        this.container.addView(this, containerParam);

        // Created with current type 2, the code the picker uses for fingerprint, so choosing
        // fingerprint again only closes the picker.
        this.authTypeDialog = AuthTypeSelectDialog.create(getContext(), this.userInfo.serviceId, this.userInfo.userId, 2, new FingerprintAuthTypeListener(this));
        this.viewHolder.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.viewHolder.iconView.setOnClickListener(new IconRestartClickListener(this));
        this.viewHolder.reauthButton.setOnClickListener(new ReauthClickListener(this));

        // In modes 0 and 2 the holder never assigns changeAuthButton, so it is null there and must
        // not be touched.
        if (authMode != 0 && authMode != 2) {
            this.viewHolder.changeAuthButton.setOnClickListener(new AuthChangeClickListener(this));
        }

        // When the policy is locked, no session is created, so later startAuthentication calls
        // from the buttons do nothing.
        if (!this.failPolicy.isLocked()) {
            if (this.failPolicy.hasFailures()) {
                RetryDialogListener dialogListener = new RetryDialogListener(this);
                int failCount = this.failPolicy.getFailCount();
                // For example, 3 failures, a threshold of 5 and 10 lock minutes give a message
                // quoting 3, 5 and 10.
                String finishMessage = "현재 인증을 " + failCount + "회 실패했습니다. " + this.failPolicy.failThreshold
                        + "회이상 실패시 " + this.failPolicy.lockMinutes + "분동안 인증을 사용하실 수 없습니다.";
                UserLocalVerificationActivity verificationActivity = ((VerificationResultHandler) this.callback).activity;
                verificationActivity.showDialog(verificationActivity, "인증", finishMessage, dialogListener);
                return;
            }
            // checkFingerprintState must come first because it creates the session that
            // startAuthentication needs. startAuthentication re-checks hardware and enrolment, so
            // after a 202 or 203 result it starts nothing.
            this.checkFingerprintState();
            this.startAuthentication();
        }
    }




    /**
     * Starts one platform fingerprint prompt on the current session's helper. A fresh androidx
     * cancellation signal is stored on the helper so that cancelAuthentication can stop the
     * prompt. Nothing happens when there is no session, helper, hardware, enrolled fingerprint or
     * platform FingerprintManager.
     */
    public void startAuthentication() {
        if (this.session != null) {

            this.viewHolder.reauthButton.setVisibility(View.GONE);
            this.viewHolder.messageView.setText("지문 인증을 입력해주세요");
            FingerprintAuthHelper helper = this.session.operation;
            if (helper != null && helper.manager.isHardwareDetected() && helper.manager.hasEnrolledFingerprints()) {
                androidx.core.os.CancellationSignal signalHolder = new androidx.core.os.CancellationSignal();
                helper.cancelSignal = signalHolder;
                helper.isListening = false;
                FingerprintManagerCompat fingerprintManagerCompat = helper.manager;
                FingerprintManagerCompat.AuthenticationCallback listener = helper.authCallback;
                FingerprintManager fingerprintManager = FingerprintManagerCompat.getFingerprintManagerOrNull(fingerprintManagerCompat.mContext);
                if (fingerprintManager != null) {
                    Object signal;
                    // create the platform signal lazily, honouring an earlier cancel
                    synchronized (signalHolder) {
                        if (signalHolder.mCancellationSignalObj == null) {
                            CancellationSignal newSignal = new CancellationSignal();
                            signalHolder.mCancellationSignalObj = newSignal;
                            if (signalHolder.mIsCanceled) {
                                newSignal.cancel();
                            }
                        }
                        signal = signalHolder.mCancellationSignalObj;
                    }
                    // The call passes no crypto object, flags 0 and no handler. Results reach the
                    // helper's authCallback through the compat wrapper.
                    fingerprintManager.authenticate(null, (CancellationSignal) signal, 0, FingerprintManagerCompat.wrapCallback(listener), null);
                }
            }
        }
    }

    /**
     * Cancels the prompt started by startAuthentication. Under the lock it reads the cancelled
     * flag, sets it, and takes the platform signal once; it then cancels outside the lock.
     * notifyAll runs in finally so that waiters wake even if cancel throws. Clearing cancelSignal
     * afterwards makes a second call do nothing.
     */
    public void cancelAuthentication() {
        if (this.session != null) {
            FingerprintAuthHelper manager = this.session.operation;
            if (manager != null) {
                androidx.core.os.CancellationSignal signalHolder = manager.cancelSignal;
                if (signalHolder != null) {
                    manager.isListening = true;
                    Object signal = null;
                    boolean canceled;
                    synchronized (signalHolder) {
                        canceled = signalHolder.mIsCanceled;
                        if (!canceled) {
                            signalHolder.mIsCanceled = true;
                            signal = signalHolder.mCancellationSignalObj;
                        }
                    }
                    if (!canceled) {
                        try {
                            if (signal != null) {
                                ((CancellationSignal) signal).cancel();
                            }
                        } finally {
                            synchronized (signalHolder) {
                                signalHolder.notifyAll();
                            }
                        }
                    }
                    manager.cancelSignal = null;
                }
            }
        }
    }

    /**
     * The result stays null unless encryptedData is non-empty and IOnePassSecretLib.c returns
     * without throwing; any exception is only printed. In every mode the result, null or not, goes
     * to the activity's setResult when a callback is set.
     */
    public void finishWithResult() {
        byte[] result = null;
        try {
            if (this.encryptedData != null && this.encryptedData.length > 0) {
                result = IOnePassSecretLib.c(this.encryptedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.authMode != 0 && this.authMode != 2) {
            if (this.callback != null) {
                ((VerificationResultHandler) this.callback).activity.setResult(result);
            }
        } else if (this.callback != null) {
            ((VerificationResultHandler) this.callback).activity.setResult(result);
        }
    }

    /**
     * Replaces any earlier session with a new one in state 101 and a new FingerprintAuthHelper. It
     * then classifies the device and reports unusable cases through the callback.
     */
    public void checkFingerprintState() {
        // 인증세션 초기화
        this.session = new CertificationSession(this.activity, this.sessionCallback);
        this.session.state = 101;//시작으로 변경
        this.session.operation = new FingerprintAuthHelper(this.session.context, this.session.listener);

        int authState = 301;
        // Because state was just set to 101, this branch always runs. authState therefore ends as
        // 201 (hardware with enrolled fingerprints), 202 (hardware, none enrolled) or 203 (no
        // hardware).
        if (this.session.state == 101) {

            FingerprintAuthHelper helper = this.session.operation;
            if (helper.manager.isHardwareDetected()) {//하드웨어가 지원되는가?
                if (helper.manager.hasEnrolledFingerprints()) {//생체인식이 등록되어있는가??
                    authState = 201;
                } else {
                    authState = 202;
                }
            } else {
                authState = 203;
            }
        }

        Log.d("FingerPrintView :: ", "authState : " + authState);

        switch (authState) {
            case 201:
                // Claims the helper with request id 0, but only if it is not already busy. The
                // prompt itself starts later in startAuthentication.
                if (this.session.state == 101) {
                    FingerprintAuthHelper helper = this.session.operation;
                    if (helper.manager.hasEnrolledFingerprints() && !helper.busy) {
                        helper.requestId = 0;
                        helper.busy = true;
                    }
                }
                break;
            case 202:
                // Verification modes report code 2, because no fingerprint from the existing
                // registration is present. Registration modes report code 3, asking the user to
                // enrol a fingerprint in settings.
                if (authMode != 0 && authMode != 2) {
                    if (callback != null) {
                        ((VerificationResultHandler) callback).onResult(2, "기존 FIDO에 이용한 지문이 없습니다.");
                    }
                    return;
                }

                if (session.state == 101) {
                    Log.d("FingerPrintView :: ", "지문 등록 결과 : false");
                    Log.d("FingerPrintView :: ", "에러 메세지 : NOT_SUPPORT");
                    if (callback != null) {
                        ((VerificationResultHandler) callback).onResult(3, "등록된 지문이 없습니다. 설정 화면으로 이동하여 지문을 등록해주시기 바랍니다.");
                    }
                }

                return;
            // With no sensor, code 2 is sent with an unsupported-device message. The default case
            // sends the same and is reached only for other authState values.
            case 203:
                if (callback != null) {
                    ((VerificationResultHandler) callback).onResult(2, "지문인식을 사용 할 수 없는 단말기입니다.");
                }

                return;
            default:
                if (callback != null) {
                    ((VerificationResultHandler) callback).onResult(2, "지문인식을 사용 할 수 없는 단말기입니다.");
                }
        }
    }

    /**
     * Handles coded errors from the session. Code 1001 is ignored in every mode, and 1003 only
     * shows its message. In modes 0 and 2, other codes also just show the message. In verification
     * modes they add one failure in the database, show the count against the threshold and lock
     * minutes, and report code 4.
     */
    public void handleAuthError(String email, int errorCode, String message) {
        if (authMode == 0 || authMode == 2) {
            switch (errorCode) {
                case 1001:
                    break;
                case 1003:
                    showMessage(message);
                    break;
                default:
                    showMessage(message);
                    break;
            }
        } else {
            switch (errorCode) {
                case 1001:
                    break;
                case 1003:
                    showMessage(message);
                    break;
                default:
                    // The count stays -1 in the message if the database call throws, because the
                    // exception is swallowed.
                    int failCount = -1;
                    try {
                        Context context = this.getContext();
                        String userId = this.userInfo.serviceId;
                        String userName = this.userInfo.userId;
                        CustomerDBHelper helper = CustomerDBHelper.getInstance(context);
                        failCount = helper.addCustomerFailCountReturnInt(userId, userName);
                    } catch (Exception e) {

                    }

                    // For example, 4 stored failures, a threshold of 5 and 10 lock minutes produce
                    // a message quoting 4, 5 and 10. The callback below is cast without a null
                    // check, so it must be set here.
                    this.showMessage("현재 인증을 " + failCount + "회 실패했습니다. " + this.failPolicy.failThreshold + "회이상 실패시 " + this.failPolicy.lockMinutes + "분동안 인증을 사용하실 수 없습니다.");

                    ((VerificationResultHandler) this.callback).onResult(4, "인증10회실패");

                    break;
            }
        }


    }

    /**
     * Shows the text with the reauth button visible so the user can restart; startAuthentication
     * hides the button again.
     */
    public void showMessage(String message){
        this.viewHolder.reauthButton.setVisibility(View.VISIBLE);
        this.viewHolder.messageView.setText(message);
    }


    /**
     * Looks up the layout's controls. As an inner class it reads fingerprintLayout, authMode and
     * userInfo, so it must be built after they are assigned.
     */
    public class FingerprintViewHolder {
        public Button cancelButton;
        public Button reauthButton;
        public ImageView iconView;
        public TextView messageView;
        public Button changeAuthButton;


        public FingerprintViewHolder() {
            this.cancelButton = (Button) fingerprintLayout.findViewById(R.id.fingerprint_cancel_btn);
            this.reauthButton = (Button) fingerprintLayout.findViewById(R.id.fingerprint_reauth);
            this.reauthButton.setVisibility(GONE);
            this.iconView = (ImageView) fingerprintLayout.findViewById(R.id.fingerprint_icon);
            this.messageView = (TextView) fingerprintLayout.findViewById(R.id.fingerprint_message);

            // Only verification modes have a change-method button. It is hidden when the user has
            // exactly one registered method, and stays visible if the database lookup throws.
            if (authMode != 0 && authMode != 2) {

                int authTypeCount = 0;
                this.changeAuthButton = (Button) fingerprintLayout.findViewById(R.id.fingerprint_auth_change);
                try {
                    Context context = getContext();
                    String userId = userInfo.serviceId;
                    String userName = userInfo.userId;
                    CustomerDBHelper helper = CustomerDBHelper.getInstance(context);
                    List<Integer> authList = helper.getAuthTypeList(userId, userName);
                    authTypeCount = authList.size();
                    if (authTypeCount == 1) {
                        this.changeAuthButton.setVisibility(GONE);
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Result codes used in this view: 1 for cancel, 2 for unusable, 3 for none enrolled during
     * registration, and 4 for a verification failure.
     */
    public interface AuthResultCallback {
        void onResult(int resultCode, String resultInfo);
    }




}
