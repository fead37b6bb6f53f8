/*
 * Dialog button handler that starts authentication by calling requestAuth on the push
 * authentication activity. The dialog and button index are ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;

public class PushAuthConfirmListener implements DialogInterface.OnClickListener {
	private final IOnePassPushAuthActivity activity;

	public PushAuthConfirmListener(final IOnePassPushAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.requestAuth();
	}
}
