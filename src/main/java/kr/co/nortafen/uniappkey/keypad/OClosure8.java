/*
 * Click handler for a third-row key. If the field is below maxLength, it appends the label indexed
 * by the current key mode and the key's Integer tag; at the limit the click is ignored.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure8 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure8(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        if (KeyPadActivity2.getInputField(this.activity).getText().length() >= this.activity.maxLength) {
            return;
        }
        this.activity.appendChar(KeyPadActivity2.getThirdRowLabels(this.activity)[KeyPadActivity2.getKeyMode(this.activity)][((Integer) view.getTag()).intValue()]);
    }
}
