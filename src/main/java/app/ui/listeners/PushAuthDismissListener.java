/*
 * Dialog button handler that only dismisses the dialog. The activity argument is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;

public class PushAuthDismissListener implements DialogInterface.OnClickListener {
	public PushAuthDismissListener(final IOnePassPushAuthActivity activity) {

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
