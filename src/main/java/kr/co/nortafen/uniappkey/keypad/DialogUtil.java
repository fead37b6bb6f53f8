/*
 * Shows AlertDialogs and toasts through static helpers, and two of the helpers route a button
 * press to a Handler. showHandlerDialog and showConfirmDialog store the handler in a static field,
 * and showHandlerDialog also stores the message code. The DialogClick listeners read these fields
 * only when a button is pressed. A later call made before that press therefore replaces the target
 * for any dialog still open. The remaining dialogs give their single button a null listener.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public class DialogUtil {
	/**
	 * Holds the checkbox from the most recent showConfirmDialog. It starts checked and is replaced
	 * on each call.
	 */
	public static CheckBox checkBox;

	public static int messageWhat;

	public static Handler resultHandler;

	public static class DialogClick1 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Reads messageWhat at click time, not when the dialog was built.
			getHandler().sendEmptyMessage(messageWhat);
		}
	}

	public static class DialogClick2 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Always sends what 0, whatever messageWhat holds.
			getHandler().sendEmptyMessage(0);
		}
	}

	public static class DialogClick3 implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	}

	/**
	 * Returns whichever handler the last handler-based dialog stored.
	 */
	public static Handler getHandler() {
		return resultHandler;
	}

	public static void showResIdDialog(Context context, int titleId, int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setPositiveButton("\u022e\ufffd\ufffd", null);
		builder.show();
	}

	public static void showResTitleDialog(Context context, int titleId, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(message);
		builder.setPositiveButton("\u022e\ufffd\ufffd", null);
		builder.show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("\u022e\ufffd\ufffd", null);
		builder.show();
	}

	public static void showConfirmDialog(Handler handler, Context context, int titleId) {
		resultHandler = handler;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		// The static checkBox holds the shown checkbox so its state can be read afterwards.
		checkBox = new CheckBox(context);
		checkBox.setChecked(true);
		builder.setView(checkBox);
		builder.setPositiveButton("\u022e\ufffd\ufffd", new DialogClick2());
		builder.setNegativeButton("\ufffd\ufffd\ufffd", new DialogClick3());
		builder.show();
	}

	public static void showHandlerDialog(Handler handler, Context context, String title, String message, int what) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		resultHandler = handler;
		// Stored before show, so the value is in place before any button press can read it.
		messageWhat = what;
		builder.setPositiveButton("\u022e\ufffd\ufffd", new DialogClick1());
		builder.show();
	}

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void showPositionedToast(Context context, View view, String message, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, "message", Toast.LENGTH_SHORT);
		// NO_GRAVITY makes xOffset and yOffset act as plain offsets.
		toast.setGravity(Gravity.NO_GRAVITY, xOffset, yOffset);
		toast.show();
	}
}
