/*
 * Click handler that only dismisses the dialog it belongs to.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
