package app.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;


/**
 * Wraps fingerprint authentication and reports every outcome to one listener. A requestId of -1
 * means no request is outstanding.
 */
public class FingerprintAuthHelper {
    public FingerprintListener callback = null;
    public boolean busy;
    public androidx.core.os.CancellationSignal cancelSignal;
    public Context context;
    public boolean isListening;
    public FingerprintManagerCompat manager;
    public int requestId;
    public FingerprintManagerCompat.AuthenticationCallback authCallback;

    /**
     * Used as the authentication callback so that posted tasks can reach the helper that created
     * it.
     */
    class Holder extends FingerprintManagerCompat.AuthenticationCallback {
        // Owning helper, read by the posted result tasks.
        final FingerprintAuthHelper helper = FingerprintAuthHelper.this;

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            new Handler(Looper.getMainLooper()).post(new FingerprintCancelTask(this));
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            new Handler(Looper.getMainLooper()).post(new FingerprintResultTask(this, errorCode));
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that does not match: a code outside 1001-1003, so the view counts a failure
            // (the original code for it is not known).
            dispatchResult(helper, MISMATCH);
        }
    }

    /** Result code of a fingerprint that did not match. */
    public static final int MISMATCH = 1004;

    /**
     * Every outcome goes to the listener's onResult.
     */
    public FingerprintAuthHelper(Context context, FingerprintListener callback) {
        this.requestId = -1;
        this.callback = null;
        this.context = null;
        this.cancelSignal = null;
        this.busy = false;
        // Created before the manager, so the callback object exists for the helper's whole
        // lifetime.
        this.authCallback = new Holder();
        this.context = context;
        this.callback = callback;
        this.manager = new FingerprintManagerCompat(context);
    }

    /**
     * Sends a result to the listener together with the current requestId, then clears the id
     * unless the finger merely did not match. 1002 is reported as success with a null message.
     * Every other code is reported as failure with a user-facing message, and unlisted codes get
     * the generic failure text.
     */
    public static void dispatchResult(FingerprintAuthHelper helper, int resultCode) {
        String errString;
        // The success branch passes true and no message. Failure codes take the switch below.
        if (resultCode == 1002) {
            FingerprintListener fingerprintListener = helper.callback;
            int i2 = helper.requestId;
            fingerprintListener.onResult(i2, true, resultCode, null);
        } else {
            FingerprintListener fingerprintListener = helper.callback;
            int i2 = helper.requestId;
            // Codes 1 to 7 select specific messages. 1003 is the code FingerprintResultTask
            // produces from raw code 10.
            switch (resultCode) {
                case 1:
                    errString = "지문인증 센서를 사용할 수 없습니다.";
                    break;
                case 2:
                    errString = "센서가 현재 지문인증을 처리할 수 없습니다. 다른 인증방식을 이용해주세요";
                    break;
                case 3:
                    errString = "시간이 오래 지나서 지문인증이 중지되었습니다. 다시 인증 해주세요";
                    break;
                case 4:
                    errString = "저장 공간이 부족하여 작업을 완료 할 수 없습니다";
                    break;
                case 5:
                    errString = "지문인증이 취소되었습니다.";
                    break;
                case 7:
                    errString = "지문인증에 실패하여 잠김상태로 전환되었습니다.";
                    break;
                case 1002:
                    errString = "지문인증이 성공하였습니다.";
                    break;
                case 1003:
                    errString = "지문인증을 취소하였습니다.";
                    break;
                default:
                    errString = "지문인증이 실패하여 현재 지문인증을 사용할 수 없습니다. 잠시후 다시 요청해주세요";
                    break;
            }
            fingerprintListener.onResult(i2, false, resultCode, errString);
        }
        // Runs after both branches, so every dispatched result except a mismatch ends the request.
        // A later result reports -1 unless a new id has been set.
        if (resultCode != MISMATCH) {
            helper.requestId = -1;
        }
    }
}
