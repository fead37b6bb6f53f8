/*
 * Cancel handler that sets RESULT_CANCELED (0) without any result Intent and finishes the
 * activity.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure3 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure3(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
