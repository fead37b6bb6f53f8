/*
 * On click, passes ButtonType.OK to the callback given at construction if it is not null, then
 * dismisses the dialog whether or not a callback was called.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure5 implements DialogInterface.OnClickListener {
    public final AlertDialogHelper.ResultCallback callback;

    public FClosure5(AlertDialogHelper.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onResult(AlertDialogHelper.ButtonType.OK);
        }
        dialog.dismiss();
    }
}
