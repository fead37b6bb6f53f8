/*
 * Static helpers that build and show AlertDialogs with Korean button labels. showMessage records
 * the activity in a shared static field so ExitOnClickListener can finish it when OK is pressed.
 * showAlert only closes its dialog. showDialog and showConfirmDialog take a caller's listener and
 * fall back to do-nothing handlers when it is null.
 */
package com.aldetor.cert.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

public class DialogHelper2 {
	/**
	 * Shared by all callers; each showMessage call overwrites it, so the most recent activity is
	 * the one finished.
	 */
	public static Activity currentActivity = null;
	
	public static Activity getCurrentActivity() {
		return currentActivity;
	}
	
	static public void showMessage(Activity activity, final String message) {
		// remembered so that the OK button can finish this activity
		currentActivity = activity;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("확인", new ExitOnClickListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	static public void showDialog(Activity activity, final String title, final String message, DialogInterface.OnClickListener listener) {
		// An AlertDialog closes itself after a button click, so even the do-nothing default still
		// dismisses the dialog.
		DialogInterface.OnClickListener nonNullListener = listener == null? new DefaultPositiveListener() : listener;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable: the back key and outside taps are ignored, leaving the button as the
		// only way out.
		builder.setCancelable(false);
		builder.setMessage(message)
			.setTitle(title)
			.setPositiveButton("확인", nonNullListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	static public void showAlert(Context context, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("확인", new DismissOnClickListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	static public void showConfirmDialog(Activity activity, final String title, final String message, DialogInterface.OnClickListener listener) {
		DialogInterface.OnClickListener nonNullListener = listener == null ? new DefaultConfirmListener() : listener;
		
		// Unlike showDialog this dialog stays cancelable, so it can close without either button
		// listener running.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setNegativeButton("취소", new CancelNoOpListener());
		builder.setMessage(message)
			.setTitle(title)
			.setPositiveButton("확인", nonNullListener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public String getPhoneNumber(Context context)
	{
		// The line number from TelephonyManager is returned as is, without checks.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String temp = telephonyManager.getLine1Number();
		return temp;
	}
}
