/*
 * Passes a method picked in the fingerprint view's type dialog to changeAuthType on the activity
 * of its VerificationResultHandler callback. The display name is unused. The dialog is built with
 * current type 2, so fingerprint itself never arrives here.
 */
package app.auth.fingerprint;

import app.fido.verification.VerificationResultHandler;
import app.auth.dialog.AuthTypeSelectDialog;

public class FingerprintAuthTypeListener implements AuthTypeSelectDialog.OnAuthTypeSelectedListener {
    public final FingerprintAuthView fingerprintView;

    public FingerprintAuthTypeListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onAuthTypeSelected(int newAuthType, String authName) {
        if (this.fingerprintView.callback != null) {
            ((VerificationResultHandler) this.fingerprintView.callback).activity.changeAuthType(newAuthType);
        }
    }
}
