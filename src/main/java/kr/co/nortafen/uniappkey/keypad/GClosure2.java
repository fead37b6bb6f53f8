/*
 * A cancel listener that sets result 0, which is Activity.RESULT_CANCELED, with no data, and
 * finishes the activity.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class GClosure2 implements View.OnClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure2(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
