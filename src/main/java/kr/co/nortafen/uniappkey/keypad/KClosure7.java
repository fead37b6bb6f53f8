/*
 * Long-pressing clears the keypad's characters and then refreshes the boxes with an empty string.
 * Returning false leaves the long press unconsumed.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure7 implements View.OnLongClickListener {
    public final KeyPadActivity activity;

    public KClosure7(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        KeyPadActivity.getKeyPad(this.activity).clearChar();
        KeyPadActivity.updateBoxesWith(this.activity, "", false);
        return false;
    }
}
