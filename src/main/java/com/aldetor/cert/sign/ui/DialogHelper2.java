/*
 * Static helpers that build and show alert dialogs and toasts. The callback variants store the
 * caller's Handler, and for showMessageWithCallback also a message code, in static fields when the
 * dialog is built. The confirm button reads those fields only when tapped and sends an empty
 * message. Because the fields are shared, building a second callback dialog before the first is
 * confirmed replaces the handler and code the first one will send.
 */
package com.aldetor.cert.sign.ui;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public class DialogHelper2 {
	
	/**
	 * Message code sent on confirm; every call to showMessageWithCallback overwrites it.
	 */
	public static int dismissMessage;
	/**
	 * Written by showConfirm and showMessageWithCallback, and read only when a confirm button is
	 * tapped, not when the dialog is built.
	 */
	public static Handler handler;
	public static CheckBox checkBox;
	
	public static Context context;

	public DialogHelper2() {
	}
	
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Title and message are string resource IDs resolved by the builder; the null listener means
	 * the confirm button only closes the dialog.
	 */
	public static void showAlertWithIds(Context ctx, int id_title, int id_message) {
		Builder builder = new Builder(ctx);
		builder.setTitle(id_title);
		builder.setMessage(id_message);
		builder.setPositiveButton("확인", (OnClickListener)null);
		builder.show();
	}

	public static void showAlertTitleRes(Context ctx, int id_title, String message) {
		Builder builder = new Builder(ctx);
		builder.setTitle(id_title);
		builder.setMessage(message);
		builder.setPositiveButton("확인", (OnClickListener)null);
		builder.show();
	}

	public static void showToast(Context ctx, String sMessage) {
		Toast.makeText(ctx, sMessage, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Works like showAlertWithIds but takes literal strings.
	 */
	public static void showAlert(Context ctx, String title, String message) {
		Builder builder = new Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("확인", (OnClickListener)null);
		builder.show();
	}

	public static void showConfirm(Handler handler, Context ctx, int id_title) {
		context = ctx; 
		DialogHelper2.handler = handler;
		Builder builder = new Builder(ctx);
		builder.setTitle(id_title);
		LayoutInflater litf = LayoutInflater.from(context);
		checkBox.setChecked(true);
		
		builder.setView(null);
		builder.setPositiveButton("확인",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm always posts message code 0, while cancel only closes the dialog.
				getHandler().sendEmptyMessage(0);
			}
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}

	public static void showShortToast(Context ctx, String sMessage) {
		Toast.makeText(ctx, sMessage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * CertSignActivity2 passes RESULT_FAILED as what, so confirming the error dialog closes that
	 * activity. The dialog stays cancelable, so closing it with back sends nothing.
	 */
	public static void showMessageWithCallback(Handler handler, Context context, String title, String message, int what) {
		Builder builder = new Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		DialogHelper2.handler = handler;
		dismissMessage = what;
		builder.setPositiveButton("확인", 
			new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reads the static fields at tap time, so it sends whichever handler and code
					// were stored last.
					getHandler().sendEmptyMessage(dismissMessage);
				}
			});
		builder.show();
	}
	
	/**
	 * Unlike the other helpers this is an instance method; x and y are applied as the toast's
	 * offsets with NO_GRAVITY.
	 */
	public void showToastAt(Context ctx, View view, String message, int x, int y) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.NO_GRAVITY, x, y);
		toast.show();
	}

}
