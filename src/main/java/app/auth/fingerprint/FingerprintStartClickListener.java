/*
 * Click handler that calls showAuthTypes on the passcode view's keypad field, so a tap opens that
 * method picker.
 */
package app.auth.fingerprint;

import android.view.View;

public class FingerprintStartClickListener implements View.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public FingerprintStartClickListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View arg1) {
        this.fingerprintView.keypad.showAuthTypes();
    }
}
