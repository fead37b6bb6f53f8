/*
 * Reports ButtonType.CANCEL to the callback given at construction, skipping it when null, and then
 * always dismisses the clicked dialog.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure8 implements DialogInterface.OnClickListener {
    public final AlertDialogHelper.ResultCallback callback;

    public FClosure8(AlertDialogHelper.ResultCallback resultCallback) {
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
