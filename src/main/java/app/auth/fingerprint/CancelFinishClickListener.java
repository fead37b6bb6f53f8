/*
 * Click handler that asks the activity behind the passcode view's callback, cast to
 * ActivityRefListener, to cancel and finish. Nothing happens when the callback is null.
 */
package app.auth.fingerprint;

import android.view.View;

import app.fido.verification.ActivityRefListener;

public class CancelFinishClickListener implements View.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public CancelFinishClickListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        if (this.fingerprintView.callback != null) {
            ((ActivityRefListener) this.fingerprintView.callback).activity.cancelWithFinish();
        }
    }
}
