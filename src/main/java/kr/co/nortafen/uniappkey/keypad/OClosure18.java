/*
 * Click handler for backspace. With a non-empty field, it drops the last character from the input
 * buffer and rewrites the field without its last character, e.g. "abc" becomes "ab". An empty
 * field is left alone.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure18 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure18(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        if (KeyPadActivity2.getInputField(this.activity).getText().length() == 0) {
            return;
        }
        KeyPadActivity2.getInputBuffer(this.activity).delChar();
        KeyPadActivity2.getInputField(this.activity).setText(KeyPadActivity2.getInputField(this.activity).getText().subSequence(0, KeyPadActivity2.getInputField(this.activity).getText().length() - 1));
    }
}
