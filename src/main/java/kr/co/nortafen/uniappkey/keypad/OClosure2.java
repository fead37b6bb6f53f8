/*
 * Confirm handler that acts only when the activity reports the input as valid. It then sets
 * RESULT_OK (-1) with an empty Intent and finishes; otherwise the click is ignored.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Intent;
import android.view.View;

public class OClosure2 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure2(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        if (KeyPadActivity2.isInputValid(this.activity)) {
            Intent intent = new Intent();
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
