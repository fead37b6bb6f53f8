/*
 * A sound-button listener that plays the activity's tock sound and then calls buildSoundToggle, in
 * that order, on each click.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class GClosure4 implements View.OnClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure4(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.playTock();
        this.activity.buildSoundToggle();
    }
}
