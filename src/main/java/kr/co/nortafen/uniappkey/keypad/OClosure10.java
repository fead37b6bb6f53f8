/*
 * Click handler for a fourth-row key. Unless the field already holds maxLength characters, it
 * appends the label chosen by the current key mode and the key's tag. The tag must be an Integer
 * index.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure10 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure10(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        if (KeyPadActivity2.getInputField(this.activity).getText().length() >= this.activity.maxLength) {
            return;
        }
        this.activity.appendChar(KeyPadActivity2.getFourthRowLabels(this.activity)[KeyPadActivity2.getKeyMode(this.activity)][((Integer) view.getTag()).intValue()]);
    }
}
