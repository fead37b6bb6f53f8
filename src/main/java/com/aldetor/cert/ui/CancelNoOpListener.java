/*
 * Click handler that does nothing; showConfirmDialog uses it for its cancel button.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

public class CancelNoOpListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}
}
