/*
 * Empty click handler used by showConfirmDialog when the caller passes no listener.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class DefaultConfirmListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
