/*
 * Dialog button handler that finishes the push authentication activity it was built with, closing
 * that screen. The dialog and button index are unused.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;

public class PushAuthFinishListener implements DialogInterface.OnClickListener {
	private final IOnePassPushAuthActivity activity;

	public PushAuthFinishListener(final IOnePassPushAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
