package com.aldetor.cert.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aldetor.cert.ui.AcceptListener;
import com.aldetor.cert.ui.ApproveListener;
import com.aldetor.cert.ui.CancelListener;
import com.aldetor.cert.ui.ConfirmListener;

/**
 * Alert dialogs whose buttons report a DialogResult to a callback. The DialogResult passed in
 * picks the buttons: OK one Korean OK button, OK_EN one English OK button, CANCEL OK and Cancel.
 */
public class DialogHelper {
	public enum DialogResult { OK, CANCEL, OK_EN }

	public interface ResultCallback {
		void onResult(DialogResult result);
	}

	public static void showAlert(Context context, String title, String message, DialogResult buttons) {
		// No callback, the given context and the plain title.
		showAlert(context, title, message, buttons, null, null, null);
	}

	/**
	 * activityContext, when set, is the context the dialog is built on; headerLayout, when set,
	 * replaces the title line.
	 */
	public static void showAlert(Context context, String title, String message, DialogResult buttons,
			ResultCallback callback, Context activityContext, View headerLayout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext != null ? activityContext : context);
		if (headerLayout != null) {
			// A view can have only one parent, so the shared header is detached from its previous
			// dialog before reuse.
			if (headerLayout.getParent() != null)
				((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
			builder.setCustomTitle(headerLayout);
		} else if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// Not cancelable: the dialog closes only through a button, so a callback, when set, always
		// hears a result.
		builder.setCancelable(false);
		if (buttons == DialogResult.OK_EN) {
			builder.setPositiveButton("OK", new ApproveListener(callback));
		} else if (buttons == DialogResult.CANCEL) {
			builder.setPositiveButton("확인", new ConfirmListener(callback));
			builder.setNegativeButton("취소", new CancelListener(callback));
		} else {
			builder.setPositiveButton("확인", new AcceptListener(callback));
		}
		builder.show();
	}
}
