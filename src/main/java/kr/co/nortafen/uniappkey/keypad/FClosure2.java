/*
 * A dialog click listener with an empty body; a click runs none of its own code.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.DialogInterface;

public class FClosure2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
