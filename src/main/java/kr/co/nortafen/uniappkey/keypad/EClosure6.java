/*
 * Click listener that plays the activity's key sound and then removes an entered character through
 * the activity's deleteChar method.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure6 implements View.OnClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure6(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playTock();
        this.activity.deleteChar();
    }
}
