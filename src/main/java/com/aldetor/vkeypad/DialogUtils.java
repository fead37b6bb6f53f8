/*
 * Static helpers for toasts and alert dialogs. The confirm and check dialogs store their Handler
 * in static fields, and the confirm dialog also stores its message value there. Their button
 * listeners read those fields at click time and post the message. Because the fields are shared, a
 * newer call replaces what an earlier dialog that is still open will send.
 */
package com.aldetor.vkeypad;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public class DialogUtils {

    /**
     * Must be assigned before showCheckDialog runs, because it calls setChecked on it.
     */
    public static CheckBox checkBox;

    public static Handler handler;

    public static int pendingMessage;

    public static Handler getHandler () {
	return handler;
    }

    public static void showResDialog (Context context, int resTitle,
	    int resMessage) {
	AlertDialog.Builder dlg = new AlertDialog.Builder (context);
	dlg.setTitle (resTitle);
	dlg.setMessage (resMessage);
	// A null listener just lets the button dismiss the dialog.
	dlg.setPositiveButton ("확인", null);
	dlg.show ();
    }

    public static void showResTitleDialog (Context context, int resTitle,
	    String message) {
	AlertDialog.Builder dlg = new AlertDialog.Builder (context);
	dlg.setTitle (resTitle);
	dlg.setMessage (message);
	dlg.setPositiveButton ("확인", null);
	dlg.show ();
    }

    public static void showToast (Context context, String message) {
	Toast toast = Toast.makeText (context, message, Toast.LENGTH_LONG);
	toast.show ();
    }

    public static void showDialog (Context context, String title,
	    String message) {
	AlertDialog.Builder dlg = new AlertDialog.Builder (context);
	dlg.setTitle (title);
	dlg.setMessage (message);
	dlg.setPositiveButton ("확인", null);
	dlg.show ();
    }

    public static void showCheckDialog (final Handler handler,
	    Context context, final int resTitle) {
        DialogUtils.handler = handler;
	AlertDialog.Builder builder = new AlertDialog.Builder (context);
	builder.setTitle (resTitle);
	checkBox.setChecked (true);
	builder.setView (null);
	// Confirm sends message 0 to the stored handler; with AClosure that finishes its activity.
	builder.setPositiveButton ("확인", new FinishOnClickListener ());
	builder.setNegativeButton ("취소", new CancelListener ());
	builder.show ();
    }

    public static void showConfirmDialog (Handler handler, Context context,
	    String title, String message, final int pendingMessage) {
	AlertDialog.Builder builder = new AlertDialog.Builder (context);
	builder.setTitle (title);
	builder.setMessage (message);
	DialogUtils.handler = handler;
	// PendingMessageListener sends this value when the positive button is pressed.
	DialogUtils.pendingMessage = pendingMessage;
	builder.setPositiveButton ("확인", new PendingMessageListener ());
	builder.show ();
    }

    public static void showLongToast (Context context, String message) {
	// Uses the short duration, while showToast uses the long one.
	Toast toast = Toast.makeText (context, message, Toast.LENGTH_SHORT);
	toast.show ();
    }

    /**
     * Instance method, so callers need a DialogUtils object; x and y are offsets passed to
     * setGravity with no gravity.
     */
    public void showToastAt (Context context, View view, String message,
	    int x, int y) {
	// The view argument is not used.
	Toast toast = Toast.makeText (context, message, Toast.LENGTH_SHORT);
	toast.setGravity (Gravity.NO_GRAVITY, x, y);
	toast.show ();
    }

}
