/*
 * Dialog-button handler that, for any button, reopens the passcode view's authentication keyboard
 * through launchAuthKeyboard.
 */
package app.auth.fingerprint;

import android.content.DialogInterface;

public class ResultDialogListener implements DialogInterface.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public ResultDialogListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PasscodeAuthView view = this.fingerprintView;
        view.launchAuthKeyboard();
    }
}
