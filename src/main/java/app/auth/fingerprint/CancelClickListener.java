/*
 * Cancel-button handler for the fingerprint view. It reports result code 1 with empty info through
 * the callback, which must be a VerificationResultHandler, and does nothing when no callback is
 * set.
 */
package app.auth.fingerprint;

import android.view.View;

import app.fido.verification.VerificationResultHandler;

public class CancelClickListener implements View.OnClickListener {
    public final FingerprintAuthView fingerprintView;

    public CancelClickListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        if (fingerprintView.callback != null) {
            ((VerificationResultHandler) fingerprintView.callback).onResult(1,"");
        }
    }
}
