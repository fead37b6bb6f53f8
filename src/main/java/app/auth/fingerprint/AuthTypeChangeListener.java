/*
 * Passes a method picked in the type dialog to changeAuthType on the activity held by the passcode
 * view's callback, which must be an ActivityRefListener. The display name is unused.
 */
package app.auth.fingerprint;

import app.fido.verification.ActivityRefListener;
import app.auth.dialog.AuthTypeSelectDialog;

public class AuthTypeChangeListener implements AuthTypeSelectDialog.OnAuthTypeSelectedListener {
    public final PasscodeAuthView fingerprintView;

    public AuthTypeChangeListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onAuthTypeSelected(int newAuthType, String authName) {
        if (this.fingerprintView.callback != null) {
            ((ActivityRefListener) this.fingerprintView.callback).activity.changeAuthType(newAuthType);
        }
    }
}
