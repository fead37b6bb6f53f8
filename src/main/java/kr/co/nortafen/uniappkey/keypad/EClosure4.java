/*
 * Click listener that passes each click, together with the clicked view, straight to the
 * activity's onDigitClick method.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure4 implements View.OnClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure4(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onDigitClick(view);
    }
}
