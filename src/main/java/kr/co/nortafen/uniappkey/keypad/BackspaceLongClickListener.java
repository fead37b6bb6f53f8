/*
 * Clears all input on a long press of the backspace key. It empties the keypad control's stored
 * characters and the visible password field together.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class BackspaceLongClickListener implements View.OnLongClickListener {

    public final QwertyCertPassActivity activity;

    public BackspaceLongClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        QwertyCertPassActivity.getKeyPadControl(this.activity).clearChar();
        QwertyCertPassActivity.getPasswordField(this.activity).setText("");
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
