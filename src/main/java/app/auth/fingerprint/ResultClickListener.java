/*
 * Click handler that reopens the passcode view's authentication keyboard through
 * launchAuthKeyboard.
 */
package app.auth.fingerprint;

import android.view.View;

public class ResultClickListener implements View.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public ResultClickListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        PasscodeAuthView view = this.fingerprintView;
        view.launchAuthKeyboard();
    }
}
