/*
 * Checked-change handler that plays the key sound, sets key mode 1 when checked and 0 otherwise,
 * then rebuilds the number, lower, symbol and special key sets for that mode.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

public class OClosure16 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadActivity2 activity;

    public OClosure16(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.playSound();
        KeyPadActivity2.setKeyMode(this.activity, (z ? 1 : 0));
        this.activity.buildNumberKeys();
        this.activity.buildLowerKeys();
        this.activity.buildSymbolKeys();
        this.activity.buildSpecialKeys();
    }
}
