/*
 * A dialog click listener that reports ButtonType.OK to the stored callback, skipping the report
 * when the callback is null, and then always dismisses the dialog.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure4 implements DialogInterface.OnClickListener {
    public final AlertDialogHelper.ResultCallback callback;

    public FClosure4(AlertDialogHelper.ResultCallback resultCallback) {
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
