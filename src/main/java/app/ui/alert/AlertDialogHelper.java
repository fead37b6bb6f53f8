/*
 * Builds every dialog through create, which dismisses the previous one if it is still showing and
 * records the new one in dialog. Each show method then wires OK and, where needed, Cancel before
 * calling show(). showMessage, showAlert, showNotice, the three-argument showConfirm and
 * showFinishOnConfirm all go through showMessageWithAction, so they look alike: one OK button.
 * Two-button dialogs get Cancel from setCancelListener.
 */
package app.ui.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import app.auth.dialog.AuthMessageDialog;

/**
 * Shows the app's messages, confirmations and notices in the dialog_auth_default dialog. Only one
 * dialog is open at a time: a new one dismisses the previous one.
 */
public class AlertDialogHelper {

    public Context context;
    /**
     * The last dialog create returned; it is used only so the next create can dismiss it.
     */
    public Dialog dialog;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    public AuthMessageDialog create(String title, CharSequence message) {
        // A dialog that is already closed is left alone; the field is then replaced either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AuthMessageDialog messageDialog = new AuthMessageDialog(context);
        messageDialog.titleView.setText(title);
        messageDialog.messageView.setText(message);
        dialog = messageDialog;
        return messageDialog;
    }

    public void setCancelListener(final AuthMessageDialog messageDialog, final DialogInterface.OnClickListener listener) {
        messageDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener runs with the dialog
                // closed; with a null listener the button only closes it.
                messageDialog.dismiss();
                if (listener != null) listener.onClick(messageDialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // Called after the click listener is set, so a visible Cancel always has its handler.
        messageDialog.cancelButton.setVisibility(View.VISIBLE);
    }

    /** One OK button that only closes the dialog. */
    public void showMessage(String title, String message) {
        showMessageWithAction(title, message, null);
    }

    public void showAlert(String title, String message) {
        showMessageWithAction(title, message, null);
    }

    public void showNotice(String title, String message) {
        showMessageWithAction(title, message, null);
    }

    /** One OK button; the listener runs after the dialog closes. */
    public void showMessageWithAction(String title, String message, final DialogInterface.OnClickListener listener) {
        AuthMessageDialog messageDialog = create(title, message);
        messageDialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The listener is always told BUTTON_POSITIVE, whatever value the dialog passes in
                // which; a null listener adds nothing.
                if (listener != null) listener.onClick(d, DialogInterface.BUTTON_POSITIVE);
            }
        });
        messageDialog.show();
    }

    public void showConfirm(String title, String message, DialogInterface.OnClickListener listener) {
        // Same as showMessageWithAction: one OK button whose listener gets BUTTON_POSITIVE.
        showMessageWithAction(title, message, listener);
    }

    public void showConfirm(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
                            String negativeText, DialogInterface.OnClickListener negativeListener) {
        AuthMessageDialog messageDialog = create(title, message);
        // The given texts replace the default button labels; positiveListener goes to
        // setOkListener unwrapped.
        messageDialog.okButton.setText(positiveText);
        messageDialog.cancelButton.setText(negativeText);
        messageDialog.setOkListener(positiveListener);
        setCancelListener(messageDialog, negativeListener);
        messageDialog.show();
    }

    /** OK and Cancel, with highlight set in the given font wherever it first appears in message. */
    public void showHighlightConfirm(String title, String message, String highlight, int fontRes,
                                     DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener negativeListener) {
        SpannableString span = new SpannableString(message);
        // A null highlight or one not found gives -1, and the message is shown plain. Example:
        // message "Delete card 1234?", highlight "1234" gives start 12, end 12 + 4 = 16.
        int start = highlight == null ? -1 : message.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            // The Typeface constructor of TypefaceSpan exists only from API 28, so older devices
            // get bold and fontRes is not read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface font = Typeface.create(context.getResources().getFont(fontRes), Typeface.NORMAL);
                span.setSpan(new TypefaceSpan(font), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        AuthMessageDialog messageDialog = create(title, span);
        messageDialog.setOkListener(positiveListener);
        setCancelListener(messageDialog, negativeListener);
        messageDialog.show();
    }

    /** One OK button that closes the given activity. */
    public void showFinishOnConfirm(final Activity activity, String title, String message) {
        showMessageWithAction(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Runs from the OK listener, so the activity finishes only after the user taps OK.
                activity.finish();
            }
        });
    }
}
