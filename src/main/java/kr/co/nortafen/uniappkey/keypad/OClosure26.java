/*
 * Runnable that repaints the input field with the activity's maskChar instead of the real
 * characters. It clears the field first, so earlier content is never left behind. The buffer's
 * m_nInputLength sets how many masks appear, e.g. 3 gives three and 0 leaves the field empty.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.widget.EditText;

public class OClosure26 implements Runnable {
    public final KeyPadActivity2 activity;

    public OClosure26(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void run() {
        KeyPadActivity2.getInputField(this.activity).setText("");
        EditText text;
        // Show one mask character for every character entered so far.
        for (int i = 0; i < KeyPadActivity2.getInputBuffer(this.activity).m_nInputLength; i++) {
            text = KeyPadActivity2.getInputField(this.activity);
            text.setText(KeyPadActivity2.getInputField(this.activity).getText().toString() + this.activity.maskChar);
        }
    }
}
