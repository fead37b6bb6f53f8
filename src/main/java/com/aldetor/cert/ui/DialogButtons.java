package com.aldetor.cert.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.aldetor.cert.ui.common.DialogHelper;

/**
 * Ready-made dialogs on top of DialogHelper. activityContext and headerLayout, when set, are handed
 * to every alert that DialogHelper shows for the keypads.
 */
public class DialogButtons extends DialogHelper {
	public static Context activityContext = null;
	public static View headerLayout = null;

	/**
	 * One OK button that finishes the activity the context belongs to.
	 */
	public static void ShowErrorMsgAndAvtivityFinish(final Context context, String msg) {
		// The context must be an Activity, or the cast in the callback throws. Passing null, null
		// keeps the dialog on context with the plain title.
		showAlert(context, "알림", msg, DialogResult.OK, new ResultCallback() {
			@Override
			public void onResult(DialogResult result) {
				((Activity) context).finish();
			}
		}, null, null);
	}

	/**
	 * Yes runs the listener; No only closes the dialog.
	 */
	public static void ShowAlertYESNO(Activity context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("예", listener);
		// This dialog stays cancelable, so Back also closes it without running the listener.
		builder.setNegativeButton("아니오", new DismissOnClickListener());
		builder.show();
	}

	public static void alertDialog(Context context, String title, String message, DialogResult buttons) {
		// Same as showAlert with no callback, no activityContext and no header.
		showAlert(context, title, message, buttons);
	}
}
