/*
 * Handles the answer to the earlier-failures dialog. For any button it creates the session through
 * checkFingerprintState, then starts the prompt, which needs that session.
 */
package app.auth.fingerprint;

import android.content.DialogInterface;

public class RetryDialogListener implements DialogInterface.OnClickListener {
    public final FingerprintAuthView fingerprintView;

    public RetryDialogListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fingerprintView.checkFingerprintState();
        this.fingerprintView.startAuthentication();
    }
}
