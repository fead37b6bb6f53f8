/*
 * Long-pressing clears the keypad's characters and blanks the text of the PIN boxes. Returning
 * false leaves the long press unconsumed.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class GClosure6 implements View.OnLongClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure6(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public boolean onLongClick(View v) {
        SecureKeyPadActivity2.getKeyPad(this.activity).clearChar();
        int i = 0;
        // Clears indexes 0 to 3, so the pin box array needs at least four entries.
        while (i < 4) {
            SecureKeyPadActivity2.getPinBoxes(this.activity)[i].setText("");
            i++;
        }
        return false;
    }
}
