/*
 * Static wrappers that pass dialog requests on to DialogButtons, filling in a default title and
 * button set when the caller gives none.
 */
package com.minevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.aldetor.cert.ui.DialogButtons;

public  class DialogHelper extends DialogButtons
{
	static public void ShowErrorMsgAndAvtivityFinish(final Context context, String Msg)
	{
		DialogButtons.ShowErrorMsgAndAvtivityFinish(context, Msg);
	}

	static public void ShowAlertYESNO(Activity context, String title, String message, DialogInterface.OnClickListener listener)
	{
		DialogButtons.ShowAlertYESNO(context, title, message, listener);
	}


	public static void alertDialog(Context context, String message) 
	{
		// The qualified call goes to DialogButtons' own static alertDialog, not to the
		// four-argument overload declared below.
		DialogButtons.alertDialog(context, "알림", message, DialogResult.OK);
	}

	public static void alertDialog(Context context, String title, String message) 
	{
		DialogButtons.alertDialog(context, title, message, DialogResult.OK);
	}	

	public static void alertDialog(Context context, String title, String message, DialogResult mButtons )
	{
		// activityContext and headerLayout are not declared here, so they come from DialogButtons.
		showAlert(context, title, message, mButtons, null, activityContext, headerLayout);
	}



	public static void alertEnDialog(Context context, String message) 
	{
		// English variant that uses a fixed "Notification" title and the OK_EN button set.
		showAlert(context, "Notification", message, DialogResult.OK_EN);
	}	
}
