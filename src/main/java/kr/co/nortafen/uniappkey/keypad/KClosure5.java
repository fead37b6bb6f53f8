/*
 * A sound-button listener that plays the click sound first and then calls buildSoundButton on the
 * activity.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure5 implements View.OnClickListener {
    public final KeyPadActivity activity;

    public KClosure5(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playClick();
        this.activity.buildSoundButton();
    }
}
