/*
 * Switches to key mode 2 when checked, unchecking and disabling the shift toggle. When unchecked,
 * it goes back to mode 0 and re-enables shift, then redraws all four rows.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadClosure20 implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		keyPad.soundTok();
		byte byte0 = 0;
		if (flag) {
			KeyPad.getShiftToggle(keyPad).setChecked(false);
			KeyPad.getShiftToggle(keyPad).setEnabled(false);
			byte0 = 2;
		} else {
			KeyPad.getShiftToggle(keyPad).setEnabled(true);
			byte0 = 0;
		}
		// The mode is set after the shift toggle is changed, so mode 2 stands even if that
		// toggle's own listener sets a mode.
		KeyPad.setKeyMode(keyPad, byte0);
		keyPad.setUIFirstRow();
		keyPad.setUISecondRow();
		keyPad.setUIThirdRow();
		keyPad.setUIFourthRow();
	}

	public KeyPadClosure20(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
