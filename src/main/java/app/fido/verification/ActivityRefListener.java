/*
 * Passcode-screen callback that only keeps a fixed reference to the UserLocalVerificationActivity
 * passed to its constructor; it declares no methods of its own.
 */
package app.fido.verification;

import app.auth.fingerprint.PasscodeAuthView;

import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

public class ActivityRefListener implements PasscodeAuthView.PasscodeCallback {

    public final UserLocalVerificationActivity activity;

    public ActivityRefListener(final UserLocalVerificationActivity activity) {
        this.activity = activity;
    }

}
