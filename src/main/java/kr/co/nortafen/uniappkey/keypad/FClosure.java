/*
 * A dialog click listener whose onClick body is empty, so it runs no code.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
