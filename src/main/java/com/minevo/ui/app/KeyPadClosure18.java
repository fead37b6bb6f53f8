/*
 * Sets key mode 1 when the box is checked and 0 when it is unchecked, then redraws all four key
 * rows so they show that mode's characters.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadClosure18 implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		keyPad.soundTok();
		byte byte0 = 0;
		if (flag)
			byte0 = 1;
		KeyPad.setKeyMode(keyPad, byte0);
		// The rows are redrawn after setKeyMode so that they read the new mode.
		keyPad.setUIFirstRow();
		keyPad.setUISecondRow();
		keyPad.setUIThirdRow();
		keyPad.setUIFourthRow();
	}

	public KeyPadClosure18(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
