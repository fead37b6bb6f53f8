/*
 * Click listener that plays the activity's key sound and then rebuilds the keypad through
 * setupKeypadLayout, in that order.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure5 implements View.OnClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure5(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playTock();
        this.activity.setupKeypadLayout();
    }
}
