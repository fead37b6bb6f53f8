/*
 * Local verification screen that shows a fingerprint, passcode or pattern view, or a lock
 * countdown, based on the base class checks. onCreate sets the layout and close button and calls
 * checkLock. Success builds the view for the user's chosen verification type inside main_layout,
 * handing it the fail tracker and a callback bound to this activity. A time error shows a dialog
 * that ends with errorWithFinish, and a lock shows AuthLockView, whose release dialog renews the
 * tracker and runs checkLock again. Only one message dialog is kept in the dialog field at a time,
 * and onActivityResult feeds PIN pad results back into the passcode view.
 */
package kr.co.solveza.lib.fido.authenticator.certification;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.fido.verification.ActivityRefListener;
import app.fido.verification.ActivityRefCallback;
import app.fido.verification.VerificationResultHandler;
import app.auth.dialog.AuthMessageDialog;
import app.auth.fingerprint.FingerprintAuthView;
import app.auth.fingerprint.PasscodeAuthView;
import app.auth.fingerprint.PatternAuthView;
import app.auth.fingerprint.RetryRunnable;
import app.auth.fingerprint.AuthConfig2;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.BaseVerificationActivity;
import kr.co.solveza.lib.fido.authenticator.certification.view.AuthLockView;

public class UserLocalVerificationActivity extends BaseVerificationActivity {

    public static final String TAG = UserLocalVerificationActivity.class.getSimpleName();
    public ImageView closeButton;
    public Toolbar toolbar;
    public AuthLockView lockView;

    //레이아웃 전환 관련 변수
    public PatternAuthView patternVerifier;
    public FingerprintAuthView fingerprintVerifier;
    public PasscodeAuthView pinVerifier;
    public boolean verifyOnResume = false;

    @Override
    public void onCheckSuccess() {
        // Example: 4 builds a PasscodeAuthView and leaves the other two view fields null; a value
        // other than 2, 4 or 128 builds no view.
        if ((2 == getUserSelectVerification())) {
            AuthConfig2 authConfig = new AuthConfig2(getCustomerCd(), getVerifyUserId(), getOpType());
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
            fingerprintVerifier = new FingerprintAuthView(UserLocalVerificationActivity.this, authConfig, layout, getAuthFailManager(), new VerificationResultHandler(this));

        } else if ((4 == getUserSelectVerification())) {
            AuthConfig2 authConfig = new AuthConfig2(getCustomerCd(), getVerifyUserId(), getOpType());
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
            pinVerifier = new PasscodeAuthView(this, authConfig, layout, getAuthFailManager(), new ActivityRefListener(this));

        } else if ((128 == getUserSelectVerification())) {
            AuthConfig2 authConfig = new AuthConfig2(getCustomerCd(), getVerifyUserId(), getOpType());
            //화면 구성
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
            patternVerifier = new PatternAuthView(this, authConfig, layout, getAuthFailManager(), new ActivityRefCallback(this));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_verification);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeButton = (ImageView) findViewById(R.id.close);

        // Closing reports a cancellation and finishes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithFinish();
            }
        });

        // Runs after setContentView because both onError and onCheckSuccess look up views in this
        // layout.
        checkLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides a dialog that is still showing and drops the reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
            dialog = null;
        }

        // Removes the pending countdown and clears the lock view's handler so the countdown does
        // not fire after the activity is gone.
        if (lockView != null) {
            lockView.handler.removeCallbacks(lockView.countdownTask);
            lockView.handler = null;
        }

    }

    @Override
    public void onError(String code, String message) {
        // VF0000 has no return, but the codes are distinct, so none of the later checks match it;
        // codes other than these three are ignored.
        if (code.equals(BaseVerificationActivity.VERIFICATION_ERROR_FAIL)) {
            Log.e(TAG, "ERROR " + code + " 알수없는 오류");
            errorWithFinish();
        }

        if (code.equals(BaseVerificationActivity.VERIFICATION_ERROR_TIMEMANIPULATION)) {
            Log.e(TAG, "ERROR " + code + " 시간 수동설정 오류");
            showErrorDialog(this, "시간 수동설정 오류", "시간을 수동으로 설정한 경우 인증을 사용하실수 없습니다.");
            return;
        }

        if (code.equals(BaseVerificationActivity.VERIFICATION_ERROR_LOCK)) {
            // The lock view takes over and drives the countdown. When the time runs out,
            // lockListener.onLockReleased offers to retry.
            lockView = (AuthLockView) findViewById(R.id.lock_layout);
            lockView.setListener(lockListener);
            lockView.setVisibilityListener(visibilityListener);
            // From here the view works from this tracker, and the visibility listener renews the
            // tracker whenever the lock view turns visible.
            lockView.setCheckLock(getAuthFailManager());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is used once; whoever sets it must have created fingerprintVerifier, which is
        // read without a null check.
        if (verifyOnResume) {
            fingerprintVerifier.checkFingerprintState();
        }
        verifyOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Fingerprint listening ends whenever the screen stops.
        if (fingerprintVerifier != null) {
            fingerprintVerifier.cancelAuthentication();
        }
    }

    public void showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        // Keeps at most one dialog: a showing one is dismissed before the new one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new AuthMessageDialog(activity);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        dialog.setOkListener(listener);
        dialog.show();
    }

    public void showErrorDialog(Activity activity, String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new AuthMessageDialog(activity);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        // OK on the error dialog reports a failure and finishes, so the time error cannot be
        // retried from this screen.
        dialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errorWithFinish();
            }
        });
        dialog.show();
    }

    public AuthMessageDialog dialog;

    public AuthLockView.LockListener lockListener = new AuthLockView.LockListener() {
        @Override
        public void onClickCancel(View v) {
            cancelWithFinish();
        }

        @Override
        public void onLockReleased() {
            showDialog(UserLocalVerificationActivity.this, "잠금 해제", "잠금 시간이 지났습니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fresh tracker comes before checkLock, so the lock test sees it; if still
                    // locked, the lock view is set up again.
                    resetFailManager();
                    checkLock();
                }
            });
        }
    };

    public AuthLockView.VisibilityListener visibilityListener = new AuthLockView.VisibilityListener() {
        @Override
        public void visibilityChanged(int visibility) {
            // Each time the lock view becomes visible, the tracker is renewed.
            if (visibility == View.VISIBLE) {
                resetFailManager();
            }
        }
    };

    //PIN 입력 결과 처리 (1077: PIN 입력, 1078: PIN 확인 입력)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PasscodeAuthView pinView = pinVerifier;
        // Only RESULT_OK with RESULT_CODE 0000 is acted on, and other results leave the passcode
        // view unchanged; pinVerifier must already exist, which holds only after the passcode view
        // was built.
        if (resultCode == RESULT_OK) {
            String pinResultCode = data.getStringExtra("RESULT_CODE");
            byte[] pinResultData = data.getByteArrayExtra("RESULT_DATA");
            if (pinResultCode.equals("0000")) {
                if (requestCode == 1077) {
                    // The field shows a fixed mask, and the real PIN bytes stay in passcodeBytes.
                    pinView.holder.edit1.setText("******");
                    pinView.passcodeBytes = pinResultData;
                    // Example: authType 0 or 2 posts a RetryRunnable for the view 500 ms later;
                    // any other value submits at once.
                    int mode = pinView.authType;
                    if (mode != 0 && mode != 2) {
                        pinView.submit();
                    } else {
                        new Handler().postDelayed(new RetryRunnable(pinView), 500L);
                    }
                }
                // The confirm entry stores its bytes before submit runs, so the comparison
                // sees both values.
                if (requestCode == 1078) {
                    pinView.confirmBytes = pinResultData;
                    pinView.holder.edit2.setText("******");
                    pinView.submit();
                }
            }
        }
    }

}
