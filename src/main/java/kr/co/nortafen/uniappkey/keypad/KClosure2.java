/*
 * A confirm listener for KeyPadActivity. When checkInput passes, it finishes with result -1
 * (Activity.RESULT_OK) and an empty Intent; otherwise the click is ignored.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Intent;
import android.view.View;

public class KClosure2 implements View.OnClickListener {
    public final KeyPadActivity activity;

    public KClosure2(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onClick(View view) {
        if (KeyPadActivity.checkInput(this.activity)) {
            Intent intent = new Intent();
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
