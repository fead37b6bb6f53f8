/*
 * Click handler that ignores every click, taking no action on the dialog.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class NoneClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
