/*
 * Click listener passed to the keypad dialog that shows the subtitle; its constructor keeps no
 * reference and onClick runs no code.
 */
package app.keypad;

import android.content.DialogInterface;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public ConfirmDialogListener(PasswordKeypadActivity activity) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
