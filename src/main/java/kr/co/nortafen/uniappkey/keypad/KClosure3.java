/*
 * A cancel listener that finishes the activity with result 0, Activity.RESULT_CANCELED, and no
 * data Intent.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure3 implements View.OnClickListener {
    public final KeyPadActivity activity;

    public KClosure3(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
