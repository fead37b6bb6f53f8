package com.aldetor.vkeypad;

import android.content.DialogInterface;

/**
 * Passing this listener gives the dialog a negative button that has no effect beyond dismissing.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    // Cancel only closes the dialog.
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
