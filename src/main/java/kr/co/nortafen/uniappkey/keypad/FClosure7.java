/*
 * On click, the non-null callback receives ButtonType.OK first, and the dialog is dismissed
 * afterwards; a null callback only skips the report.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure7 implements DialogInterface.OnClickListener {
    public final AlertDialogHelper.ResultCallback callback;

    public FClosure7(AlertDialogHelper.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.callback != null) {
            this.callback.onResult(AlertDialogHelper.ButtonType.OK);
        }
        dialog.dismiss();
    }
}
