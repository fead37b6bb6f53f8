/*
 * Plays the key sound and redraws all four key rows from the current key mode, without changing
 * the mode or the input.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure26 implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {
		keyPad.soundTok();
		keyPad.setUIFirstRow();
		keyPad.setUISecondRow();
		keyPad.setUIThirdRow();
		keyPad.setUIFourthRow();
	}

	public KeyPadClosure26(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
