package kr.co.nortafen.uniappkey.keypad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs of the keypads. None of them finishes the activity, so a keypad stays open after a
 * length alert.
 */
public class AlertDialogHelper {
	public enum ButtonType { OK, CANCEL }

	public interface ResultCallback {
		void onResult(ButtonType type);
	}

	/**
	 * These are public and static, so changing them alters the labels of every later dialog that
	 * uses the defaults.
	 */
	public static String positiveText = "확인";
	public static String negativeText = "취소";

	/**
	 * OK only, or OK and Cancel when bt is CANCEL; the callback hears which one was pressed.
	 */
	public static void showDialog(Context context, String title, String msg, ButtonType bt, ResultCallback callback, String positive, String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null title leaves the dialog without a title line.
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positive, new FClosure4(callback));
		// Any other ButtonType value shows the positive button alone.
		if (bt == ButtonType.CANCEL)
			builder.setNegativeButton(negative, new FClosure6(callback));
		builder.show();
	}

	public static void showAlert(Context context, String title, String msg) {
		showDialog(context, title, msg, ButtonType.OK, null, positiveText, negativeText);
	}

	public static void showMessage(Context context, String msg) {
		showDialog(context, null, msg, ButtonType.OK, null, positiveText, negativeText);
	}

	public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, listener);
		// A null listener means the Cancel button only dismisses the dialog.
		builder.setNegativeButton(negativeText, null);
		builder.show();
	}
}
