/*
 * Rebuilds the password field's text from scratch while keeping its character count.
 */
package com.minevo.ui.app;

import android.widget.EditText;

import common.util.text.helper.DebugLog;

public class KeyPadClosure28 implements Runnable {
	// Refills the password field with one "*" per entered character
	@Override
	public void run() {
		// The length is read before the field is cleared, because clearing would make it zero.
		int length = KeyPad.getPasswordField(keyPad).getText().length();
		KeyPad.getPasswordField(keyPad).setText("");
		int i = 0;
		while (i < length) {
			EditText text = KeyPad.getPasswordField(keyPad);
			// The loop depends on appendToField returning the next counter value, and it ends once
			// that value reaches the saved length.
			i = DebugLog.appendToField(new StringBuilder(
					String.valueOf(KeyPad.getPasswordField(keyPad)
							.getText().toString())), "*", text, i, 1);
		}
	}

	public KeyPadClosure28(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
