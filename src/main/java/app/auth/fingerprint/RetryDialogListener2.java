/*
 * Dismissing the failure-count dialog re-enables the pattern view, which PatternAuthView's
 * constructor disabled before showing that dialog.
 */
package app.auth.fingerprint;

import android.content.DialogInterface;

public class RetryDialogListener2 implements DialogInterface.OnClickListener {
    public final PatternAuthView owner;

    public RetryDialogListener2(PatternAuthView patternAuthView) {
        this.owner = patternAuthView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.enableInput();
    }
}
