/*
 * Dialog button handler that just dismisses; showAlert uses it for its OK button.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
