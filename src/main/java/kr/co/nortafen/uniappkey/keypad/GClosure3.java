/*
 * Forwards every click to the activity's onNumberPressed, passing the clicked view along
 * unchanged.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class GClosure3 implements View.OnClickListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure3(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.onNumberPressed(v);
    }
}
