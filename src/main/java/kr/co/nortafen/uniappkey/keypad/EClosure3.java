/*
 * Cancel click handler that closes the keypad activity with result code 0, which is
 * Activity.RESULT_CANCELED, and no data intent.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure3 implements View.OnClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure3(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
