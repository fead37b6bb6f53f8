/*
 * A number dialog built from AuthMessageDialog's views: setText fills the message line. Each
 * set...Button wraps its listener in a click listener that dismisses this dialog and then reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, and makes the button visible.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.auth.dialog.AuthMessageDialog;

/**
 * Shows the confirmation number of a pending transaction, with OK and Cancel.
 */
public class AuthNumberDialog extends AuthMessageDialog {

    public AuthNumberDialog(Context context) {
        super(context);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        // The listener must not be null, because AuthPositiveClickListener calls it without a
        // check.
        okButton.setOnClickListener(new AuthPositiveClickListener(this, listener));
        okButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        cancelButton.setOnClickListener(new AuthNegativeClickListener(this, listener));
        cancelButton.setVisibility(View.VISIBLE);
    }
}
