/*
 * Long-press handler that clears the input buffer and empties the field. It returns false, so the
 * view's click action still runs when the finger lifts.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure15 implements View.OnLongClickListener {
    public final KeyPadActivity2 activity;

    public OClosure15(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public boolean onLongClick(View view) {
        KeyPadActivity2.getInputBuffer(this.activity).clearChar();
        KeyPadActivity2.getInputField(this.activity).setText("");
        return false;
    }
}
