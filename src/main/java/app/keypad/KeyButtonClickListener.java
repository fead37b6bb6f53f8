/*
 * Handles a press on a digit key: appends the byte array stored in the key's tag to the activity's
 * entry list, fills the matching input slot and, when auto-submit is on, submits once enough
 * digits are in.
 */
package app.keypad;

import android.view.View;

public class KeyButtonClickListener implements View.OnClickListener {

    public final PasswordKeypadActivity activity;

    public KeyButtonClickListener(PasswordKeypadActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        byte[] tagValue = (byte[]) v.getTag();
        this.activity.enteredBytes.add(tagValue);
        PasswordKeypadActivity.updateInputImage(this.activity, this.activity.enteredBytes.size() - 1, true);
        // The field is read again on every press, so a list replaced by delete-all is picked up;
        // with authResult false, presses past the length are still appended but only the enter
        // button submits.
        if (this.activity.authResult && this.activity.enteredBytes.size() >= this.activity.passwordLength) {
            PasswordKeypadActivity.submit(this.activity);
        }
    }
}
