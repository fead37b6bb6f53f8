/*
 * Checked-change handler for the mode-2 toggle. When checked, it unchecks and disables the shift
 * button and sets mode 2. When unchecked, it re-enables shift and returns to mode 0. Either way
 * all four key sets are rebuilt afterwards.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

public class OClosure20 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadActivity2 activity;

    public OClosure20(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.playSound();
        if (z) {
            KeyPadActivity2.getShiftButton(this.activity).setChecked(false);
            KeyPadActivity2.getShiftButton(this.activity).setEnabled(false);
            // setChecked(false) may fire the shift button's own checked-change listener, so mode 2
            // is set afterwards to keep that listener from overriding it.
            KeyPadActivity2.setKeyMode(this.activity, 2);
        } else {
            KeyPadActivity2.getShiftButton(this.activity).setEnabled(true);
            KeyPadActivity2.setKeyMode(this.activity, 0);
        }
        this.activity.buildNumberKeys();
        this.activity.buildLowerKeys();
        this.activity.buildSymbolKeys();
        this.activity.buildSpecialKeys();
    }
}
