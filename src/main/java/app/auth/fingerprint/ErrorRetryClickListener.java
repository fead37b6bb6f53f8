/*
 * Retry handler for an error on the passcode view: a click reopens its settings keyboard through
 * launchSettingKeyboard.
 */
package app.auth.fingerprint;

import android.view.View;

public class ErrorRetryClickListener implements View.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public ErrorRetryClickListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View arg1) {
        this.fingerprintView.launchSettingKeyboard();
    }
}
