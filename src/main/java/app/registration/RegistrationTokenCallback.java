package app.registration;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.auth.util.PushTokenStore;
import kr.co.solveza.ionepass.fragment.RegFragment;

/**
 * Stores the push token once it arrives, then starts the registration the user chose.
 */
public class RegistrationTokenCallback implements OnCompleteListener<InstanceIdResult> {
    private final RegFragment fragment;
    /**
     * The method the user picked, passed unchanged to reqRegistration after the token step.
     */
    private final int authType;

    public RegistrationTokenCallback(RegFragment fragment, int authType) {
        this.fragment = fragment;
        this.authType = authType;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // Without a token the registration still goes ahead, as the startup flow does.
        if (task.isSuccessful()) {
            // getContext() returns null if the fragment is no longer attached when the task
            // completes.
            PushTokenStore.savePushToken(fragment.getContext(), task.getResult().getToken());
        } else {
            Log.w("RegistrationToken", "getInstanceId failed", task.getException());
        }
        // Runs after either branch, so a failed token fetch never stops the registration.
        fragment.lib.reqRegistration(fragment.args.userId, fragment.args.customerCd, fragment.args.issueCode, authType);
    }
}
