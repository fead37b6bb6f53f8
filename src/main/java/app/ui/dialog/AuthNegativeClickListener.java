package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button of a number dialog: closes the dialog, then hands the negative button to the
 * listener.
 */
public class AuthNegativeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogInterface.OnClickListener listener;

    public AuthNegativeClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is closed when the listener runs. The listener is
        // called without a null check.
        dialog.dismiss();
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
