/*
 * On a click, appends the number-row character for the current keyboard mode, looked up as
 * [mode][tag] with the key's Integer tag.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class NumberKeyClickListener implements View.OnClickListener {

    public final QwertyCertPassActivity activity;

    public NumberKeyClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With maxLength 8 and 8 characters in the field, the click is dropped.
        if (QwertyCertPassActivity.getPasswordField(this.activity).getText().length() >= this.activity.maxLength) {
            return;
        }
        this.activity.appendCharacter(QwertyCertPassActivity.getNumberSymbols(this.activity)[QwertyCertPassActivity.getKeyboardMode(this.activity)][((Integer) v.getTag()).intValue()]);
    }
}
