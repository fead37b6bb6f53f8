/*
 * Maps fingerprint result codes onto actions of the owning UserLocalVerificationActivity. Code 2
 * shows an error dialog, 1 cancels and finishes, 3 shows a dialog whose button sets verifyOnResume
 * and then cancels, and 4 acts only once the activity's fail manager reports the failure count
 * exceeded. Any other code is ignored.
 */
package app.fido.verification;

import android.content.DialogInterface;
import android.util.Log;

import app.auth.fingerprint.FingerprintAuthView;

import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

public class VerificationResultHandler implements FingerprintAuthView.AuthResultCallback {

    public final UserLocalVerificationActivity activity;

    public VerificationResultHandler(final UserLocalVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final String resultInfo) {
        if (resultCode == 2) {
            Log.e(UserLocalVerificationActivity.TAG, "ERROR 2 지문인증 오류");
            activity.showErrorDialog(activity, "지문인증", resultInfo);
        } else if (resultCode == 1) {
            activity.cancelWithFinish();
        } else if (resultCode == 3) {
            activity.showDialog(activity, "지문인증", resultInfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The flag is set before cancelWithFinish runs, so that call already sees it.
                    activity.verifyOnResume = true;
                    activity.cancelWithFinish();
                }
            });
        } else if (resultCode == 4) {
            // 실패 횟수를 초과하면 인증을 잠그고 오류를 알린다
            if (activity.getAuthFailManager().isFailCountExceeded()) {
                // Listening stops before onError so the sensor is released even if the error
                // path leaves the screen.
                activity.fingerprintVerifier.cancelAuthentication();
                activity.onError("VF0002", "실패횟수 초과로 인증 잠김");
            }
        }
    }

}
