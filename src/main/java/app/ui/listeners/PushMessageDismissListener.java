/*
 * Dialog button handler that only dismisses the dialog. The push message activity passed in is not
 * kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class PushMessageDismissListener implements DialogInterface.OnClickListener {
    public PushMessageDismissListener(final IOnePassPushMessageActivity activity) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
