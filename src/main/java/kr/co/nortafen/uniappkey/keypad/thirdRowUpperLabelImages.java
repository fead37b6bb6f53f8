/*
 * A thin static front for dialogs that forwards every call to AlertDialogHelper, which it also
 * extends. The OK and error variants go through showTypedDialog, which passes no listener and the
 * helper's shared positive and negative button texts.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class thirdRowUpperLabelImages extends AlertDialogHelper
{
    public static void showConfirmDialog(Activity context, String title, String msg, android.content.DialogInterface.OnClickListener listener)
    {
        AlertDialogHelper.showConfirmDialog(context, title, msg, listener);
    }

    public static void showMessage(Context context, String msg)
    {
        AlertDialogHelper.showMessage(context, msg);
    }

    public static void showOkDialog(Context context, String title, String msg)
    {
        showTypedDialog(context, title, msg, ButtonType.OK);
    }

    public static void showTypedDialog(Context context, String title, String msg, ButtonType bt)
    {
        AlertDialogHelper.showDialog(context, title, msg, bt, null, AlertDialogHelper.positiveText, AlertDialogHelper.negativeText);
    }

    public static void showErrorDialog(Context context, String error)
    {
        // Same as showOkDialog, but the title is always the fixed text ERROR.
        showTypedDialog(context, "ERROR", error, ButtonType.OK);
    }
}
