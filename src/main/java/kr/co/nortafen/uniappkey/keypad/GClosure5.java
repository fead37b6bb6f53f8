/*
 * A delete-key listener that plays the tock sound first and then calls onDeletePressed on the
 * activity.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class GClosure5 implements View.OnClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure5(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.playTock();
        this.activity.onDeletePressed();
    }
}
