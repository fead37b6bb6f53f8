/*
 * Confirm click handler that closes the keypad activity with an OK result only when the activity's
 * input validation passes.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Intent;
import android.view.View;

public class EClosure2 implements View.OnClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure2(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onClick(View view) {
        // When validation fails nothing happens and the activity stays open.
        if (SecureKeyPadActivity.validateInput(this.activity)) {
            // Result code -1 is Activity.RESULT_OK, sent with an empty intent.
            this.activity.setResult(-1, new Intent());
            this.activity.finish();
        }
    }
}
