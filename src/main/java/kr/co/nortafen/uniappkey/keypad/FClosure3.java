/*
 * A dialog click listener that only dismisses the dialog it was clicked in.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure3 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
