/*
 * Completion callback for the Firebase instance ID request that leads into the version check. On
 * success it saves the push token and logs it. On failure it logs a warning instead. Either way it
 * shows the install message and posts a VersionCheckRunnable one second later, so a token failure
 * does not stop startup.
 */
package app.ui.listeners;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.auth.util.PushTokenStore;
import kr.co.solveza.ionepass.activity.AppMainActivity;

public class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {
    private final AppMainActivity activity;

    public FcmTokenListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w(AppMainActivity.logTag, "getInstanceId failed", task.getException());
            activity.infoText.setText("인증장치를 설치중입니다...");
            // new Handler() uses the calling thread's Looper, so the check runs 1000 ms later on
            // the thread that got this callback.
            new Handler().postDelayed(new VersionCheckRunnable(activity), 1000);
            return;
        }

        final String token = task.getResult().getToken();
        // The token is stored before the version check is scheduled.
        PushTokenStore.savePushToken(activity, token);

        final String msg = "push token : " + token;
        Log.i("iOnePassLibSample ::: ", msg);

        // Show the install message, then continue with the version check
        activity.infoText.setText("인증장치를 설치중입니다...");
        new Handler().postDelayed(new VersionCheckRunnable(activity), 1000);
    }
}
