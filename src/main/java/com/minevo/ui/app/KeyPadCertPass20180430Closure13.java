/*
 * Switches between keyboard modes 0 and 1 from a checkbox, then redraws all four key rows.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPass20180430Closure13 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure13(KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.keyPad.soundTok();
        // Key handlers read this mode to choose codes and labels, so the rows are redrawn right
        // after it changes.
        KeyPadCertPass20180430.setKeyboardMode(this.keyPad, isChecked ? 1 : 0);
        this.keyPad.setUIFirstRow();
        this.keyPad.setUISecondRow();
        this.keyPad.setUIThirdRow();
        this.keyPad.setUIFourthRow();
    }
}
