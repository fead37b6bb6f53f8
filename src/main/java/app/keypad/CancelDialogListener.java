/*
 * Click listener passed to the keypad dialog for the too-short warning; its constructor keeps no
 * reference and onClick runs no code.
 */
package app.keypad;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(PasswordKeypadActivity activity) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
