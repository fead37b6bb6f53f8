/*
 * Click listener that ignores its constructor argument and does nothing when clicked; it serves as
 * a dialog's OK action.
 */
package app.auth.fingerprint;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(PatternAuthView.PatternViewHolder patternViewHolder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
