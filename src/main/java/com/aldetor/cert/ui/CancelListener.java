/*
 * Dialog button handler that reports DialogResult.CANCEL to an optional callback before dismissing
 * the dialog, the negative counterpart of AcceptListener.
 */
package com.aldetor.cert.ui;

import android.content.DialogInterface;

import com.aldetor.cert.ui.common.DialogHelper.DialogResult;
import com.aldetor.cert.ui.common.DialogHelper.ResultCallback;

public class CancelListener implements DialogInterface.OnClickListener {
	
	public final ResultCallback callback;
	
	public CancelListener(ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// With a null callback the dialog is just dismissed.
		if (callback != null) {
			callback.onResult(DialogResult.CANCEL);
		}
		dialog.dismiss();
	}
}
