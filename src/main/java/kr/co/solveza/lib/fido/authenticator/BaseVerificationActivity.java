/*
 * Base screen for local user verification. onCreate builds a UvOperationHandler and a
 * CustomerFailTracker keyed by the handler's customerCd and userId, and subclasses then call
 * checkLock, which reports through either onError or onCheckSuccess. Outcomes go back through the
 * handler: cancel and error set its userCancel or internalError flag and call setUvResult,
 * setResult passes raw result bytes to handleOperation at once or after a delay, and
 * changeAuthType puts a change request on the handler's activity. Errors raised inside the handler
 * reach the subclass through onManagerError, so they share the onError path.
 */
package kr.co.solveza.lib.fido.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import app.fido.verification.UvOperationHandler;
import app.verify.config.CustomerFailTracker;

public abstract class BaseVerificationActivity extends Activity implements UvOperationHandler.ManagerListener {

    public static final String TAG = BaseVerificationActivity.class.getSimpleName();

    public static final String VERIFICATION_ERROR_FAIL = "VF0000";
    public static final String VERIFICATION_ERROR_TIMEMANIPULATION = "VF0001";
    public static final String VERIFICATION_ERROR_LOCK = "VF0002";

    public UvOperationHandler mVerificationManager;
    public CustomerFailTracker mAuthFailManager;

    //인증 수단 변경 요청 결과를 전달하고 UI Activity 종료
    public void changeAuthType(int authType) {
        // Builds the bundle under bundle_uvresult that ASMProcessorActivity.onActivityResult
        // reads; changeAuthYn true tells it to pass changeAuth on to its own caller and finish.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("changeAuthYn", true);
        bundle.putInt("changeAuth", authType);
        intent.putExtra("bundle_uvresult", bundle);
        // The result and finish are applied through the handler's activity reference.
        mVerificationManager.activity.setResult(Activity.RESULT_OK, intent);
        mVerificationManager.activity.finish();
    }

    /**
     * 인증 취소 처리(UI Activity 종료X)
     */
    public void cancel() {
        // The flag must be set before setUvResult so the result is reported as a cancellation.
        mVerificationManager.userCancel = true;
        mVerificationManager.setUvResult();
    }

    /**
     * 인증 취소 처리 + UI Activity 종료
     */
    public void cancelWithFinish() {
        // Same order as cancel: the flag, then setUvResult, and only then finish, so setUvResult
        // runs before the screen closes.
        mVerificationManager.userCancel = true;
        mVerificationManager.setUvResult();
        mVerificationManager.activity.finish();
    }

    /**
     * 시간 수동설정 및 인증 잠금 여부 확인
     */
    public void checkLock() {
        // Stays false when AUTO_TIME is missing, because SettingNotFoundException is swallowed
        // below; the check then falls through to the lock test.
        boolean timeManipulated = false;
        try {
            boolean autoTime = false;
            if (Settings.System.getInt(this.getContentResolver(), Settings.System.AUTO_TIME) == 1) {
                autoTime = true;
            }
            int i = autoTime ? 1 : 0;
            Settings.System.putInt(this.getContentResolver(), Settings.System.AUTO_TIME,
                    i);
            // Example: AUTO_TIME 0 gives autoTime false and timeManipulated true, so VF0001 is
            // reported and the lock state is never consulted.
            timeManipulated = !autoTime;
        } catch (Settings.SettingNotFoundException e) {

        }
        // The time check comes first, and each failure reports through onError and returns, so
        // onCheckSuccess runs only when automatic time is on (or unreadable) and the tracker is
        // not locked.
        if (timeManipulated) {
            onError(VERIFICATION_ERROR_TIMEMANIPULATION, "시간 수동설정 오류");
            return;
        } else if (mAuthFailManager.isLocked()) {
            onError(VERIFICATION_ERROR_LOCK, "실패횟수 초과로 인증 잠김");
            return;
        }
        onCheckSuccess();
    }

    /**
     * 인증 실패 처리
     */
    public void error() {
        // The flag must be set before setUvResult so the result is reported as a failure.
        mVerificationManager.internalError = true;
        mVerificationManager.setUvResult();
    }

    /**
     * 인증 실패 처리 + UI Activity 종료
     */
    public void errorWithFinish() {
        mVerificationManager.internalError = true;
        mVerificationManager.setUvResult();
        mVerificationManager.activity.finish();
    }

    public CustomerFailTracker getAuthFailManager() {
        return mAuthFailManager;
    }

    public String getCustomerCd() {
        return mVerificationManager.customerCd;
    }

    //화면 동작 Type(reg/auth)
    public int getOpType() {
        return mVerificationManager.opType;
    }

    public String getVerifyUserId() {
        return mVerificationManager.userId;
    }

    //사용자가 선택한 Verification 종류
    public int getUserSelectVerification() {
        return mVerificationManager.userSelectVerification;
    }

    /**
     * 인증 취소 처리 + UI Activity 종료
     */
    @Override
    public void onBackPressed() {
        // cancel sets the result before the default back handling finishes the activity.
        cancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the tracker, which is built from this handler's customerCd and userId.
        mVerificationManager = new UvOperationHandler(this, this);
        mAuthFailManager = new CustomerFailTracker(this, mVerificationManager.customerCd, mVerificationManager.userId);
    }

    public abstract void onCheckSuccess();

    public abstract void onError(String code, String message);

    //Manager에서 발생한 오류를 화면에 전달
    @Override
    public void onManagerError(String code, String message) {
        // Lets errors raised by the handler take the same path as checkLock failures.
        onError(code, message);
    }

    public void resetFailManager() {
        // Replaces the tracker with a new one for the same customer and user; the subclass calls
        // this when a lock period ends and before checkLock runs again.
        mAuthFailManager = new CustomerFailTracker(this, mVerificationManager.customerCd, mVerificationManager.userId);
    }

    /**
     * 인증 결과 처리
     */
    public void setResult(byte[] result) {
        mVerificationManager.handleOperation(result);
    }

    public void setResultHandler(final byte[] result) {
        // Default delay of 300 ms.
        setResultHandler(result, 300);
    }

    public void setResultHandler(final byte[] result, int duration) {
        //duration(ms) 후 결과 처리
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVerificationManager.handleOperation(result);
            }
        }, duration);
    }
}
