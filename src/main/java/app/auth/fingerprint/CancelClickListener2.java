/*
 * Cancels the pattern screen by calling cancelWithFinish on the activity behind the owner's
 * callback. With no callback, the click does nothing.
 */
package app.auth.fingerprint;

import android.view.View;

import app.fido.verification.ActivityRefCallback;

public class CancelClickListener2 implements View.OnClickListener {
    public final PatternAuthView owner;

    public CancelClickListener2(PatternAuthView patternAuthView) {
        this.owner = patternAuthView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.callback != null) {
            ActivityRefCallback callback = (ActivityRefCallback) this.owner.callback;
            callback.activity.cancelWithFinish();
        }
    }
}
