/*
 * Empty click handler that showDialog substitutes for a null listener.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class DefaultPositiveListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
