/*
 * A dialog click listener that reports ButtonType.CANCEL to the stored callback when one is
 * present, then dismisses the dialog in every case.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure6 implements DialogInterface.OnClickListener {
    public final AlertDialogHelper.ResultCallback callback;

    public FClosure6(AlertDialogHelper.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.callback != null) {
            this.callback.onResult(AlertDialogHelper.ButtonType.CANCEL);
        }
        dialog.dismiss();
    }
}
