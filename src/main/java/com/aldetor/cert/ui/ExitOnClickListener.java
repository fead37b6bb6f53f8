/*
 * Dismisses the dialog, then finishes the activity last recorded by DialogHelper2.showMessage.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		DialogHelper2.getCurrentActivity().finish();
	}
}
