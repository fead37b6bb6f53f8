/*
 * Checking the box selects mode 2, unchecks and disables the shift toggle, and redraws all four
 * rows.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPass20180430Closure15 implements CompoundButton.OnCheckedChangeListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure15(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.keyPad.soundTok();
        if (isChecked) {
            // The shift toggle is changed before mode 2 is set, so any mode its listener sets on
            // that change is overwritten.
            KeyPadCertPass20180430.getShiftToggle(this.keyPad).setChecked(false);
            KeyPadCertPass20180430.getShiftToggle(this.keyPad).setEnabled(false);
            KeyPadCertPass20180430.setKeyboardMode(this.keyPad, 2);
        }
        else {
            KeyPadCertPass20180430.getShiftToggle(this.keyPad).setEnabled(true);
            // Unchecking always returns to mode 0, since shift was cleared on entry, and makes
            // shift usable again.
            KeyPadCertPass20180430.setKeyboardMode(this.keyPad, 0);
        }
        this.keyPad.setUIFirstRow();
        this.keyPad.setUISecondRow();
        this.keyPad.setUIThirdRow();
        this.keyPad.setUIFourthRow();
    }
}
