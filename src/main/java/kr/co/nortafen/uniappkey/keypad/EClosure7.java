/*
 * Long-click listener that clears the key pad's stored input and empties the visible password
 * field, so the two stay in step.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure7 implements View.OnLongClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure7(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        SecureKeyPadActivity.getKeyPad(this.activity).clearChar();
        SecureKeyPadActivity.getPasswordField(this.activity).setText("");
        // Returning false reports the long press as not consumed.
        return false;
    }
}
