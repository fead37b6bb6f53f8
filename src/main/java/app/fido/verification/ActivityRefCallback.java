/*
 * Pattern-screen callback that only keeps a fixed reference to the UserLocalVerificationActivity
 * passed to its constructor; it declares no methods of its own.
 */
package app.fido.verification;

import app.auth.fingerprint.PatternAuthView;

import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

public class ActivityRefCallback implements PatternAuthView.PatternCallback {

    public final UserLocalVerificationActivity activity;

    public ActivityRefCallback(final UserLocalVerificationActivity activity) {
        this.activity = activity;
    }

}
