/*
 * Handles the space key on click. Unless the field is full, it appends the fixed code "IA" to the
 * input code, passes a space to onCharKeyClicked and plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure22 implements
		android.view.View.OnClickListener {

	@Override
	public void onClick(View view) {
		if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
			return;
		KeyPad keypad = keyPad;

		StringBuilder sb = new StringBuilder(String.valueOf(KeyPad
				.getInputCode(keyPad)));
		// Unlike the row keys, this code is the same in every key mode.
		sb = sb.append("IA");

		KeyPad.setInputCode(keypad, sb.toString());

		keyPad.onCharKeyClicked(" ");
		keyPad.soundTok();
	}

	public KeyPadClosure22(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
