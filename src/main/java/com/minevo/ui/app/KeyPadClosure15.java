/*
 * Acts as backspace on click, shortening the input code and the password field in step.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure15 implements
		android.view.View.OnClickListener {

	// Removes the last entered character; each key adds a two-character code
	@Override
	public void onClick(View view) {
		// An empty field returns at once, so neither string is cut.
		if (KeyPad.getPasswordField(keyPad).getText().length() == 0)
			return;
		// For example, code "AABB" with field "xy" becomes "AA" and "x". The code must hold at
		// least two characters at this point.
		KeyPad.setInputCode(keyPad, KeyPad.getInputCode(keyPad).substring(
				0, KeyPad.getInputCode(keyPad).length() - 2));
		KeyPad.getPasswordField(keyPad).setText(
				KeyPad.getPasswordField(keyPad).getText().subSequence(
						0,
						(KeyPad.getPasswordField(keyPad).getText().length()) - 1));
	}

	public KeyPadClosure15(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
