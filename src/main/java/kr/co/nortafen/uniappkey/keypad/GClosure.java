/*
 * A confirm listener for SecureKeyPadActivity2. When isInputValidOf passes, it finishes the
 * activity with result -1, which is Activity.RESULT_OK, and an empty Intent. Otherwise the click
 * does nothing.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Intent;
import android.view.View;

public class GClosure implements View.OnClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onClick(View v) {
        if (SecureKeyPadActivity2.isInputValidOf(this.activity)) {
            Intent intent = new Intent();
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
