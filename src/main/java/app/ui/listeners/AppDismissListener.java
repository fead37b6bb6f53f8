/*
 * Dialog button handler that only dismisses the dialog. The activity passed to the constructor is
 * not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassAppActivity;

public class AppDismissListener implements DialogInterface.OnClickListener {
    public AppDismissListener(final IOnePassAppActivity activity) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
