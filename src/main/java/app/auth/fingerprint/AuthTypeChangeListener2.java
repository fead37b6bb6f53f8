/*
 * Forwards the auth type picked in the selection dialog to the changeAuthType method of the
 * activity behind the pattern view's callback. The name argument is ignored, and nothing happens
 * without a callback.
 */
package app.auth.fingerprint;

import app.auth.dialog.AuthTypeSelectDialog;
import app.fido.verification.ActivityRefCallback;

public class AuthTypeChangeListener2 implements AuthTypeSelectDialog.OnAuthTypeSelectedListener {
    public final PatternAuthView owner;

    public AuthTypeChangeListener2(PatternAuthView patternAuthView) {
        this.owner = patternAuthView;
    }

    @Override
    public void onAuthTypeSelected(int type, String name) {
        // A non-null callback must be an ActivityRefCallback, or the cast below throws.
        PatternAuthView.PatternCallback callback = this.owner.callback;
        if (callback != null) {
            ((ActivityRefCallback) callback).activity.changeAuthType(type);
        }
    }
}
