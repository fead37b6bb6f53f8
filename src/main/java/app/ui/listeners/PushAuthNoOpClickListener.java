/*
 * Dialog button handler with an empty click body. The constructor ignores its activity argument.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;

public class PushAuthNoOpClickListener implements DialogInterface.OnClickListener {
	public PushAuthNoOpClickListener(final IOnePassPushAuthActivity activity) {

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
