/*
 * Handles clicks on fourth-row keys. Unless the field already holds getMaxLength characters, it
 * appends the key's code for the current mode to the input code and passes the matching character
 * to onCharKeyClicked.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure13 implements
		View.OnClickListener {
	public KeyPadClosure13(KeyPad akeypad) {
		super();
		keyPad = akeypad;
	}

	@Override
	public void onClick(View view) {
		if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
			return;
		KeyPad keypad = keyPad;
		StringBuilder sb = new StringBuilder(
				String.valueOf(KeyPad.getInputCode(keyPad)));
		// Codes and characters are both indexed as [keyMode][tag], with the view's Integer tag
		// giving the key's column.
		sb = sb.append(KeyPad.getFourthRowCodes(keyPad)[KeyPad
				.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);

		KeyPad.setInputCode(keypad, sb.toString());
		keypad = keyPad;

		keypad.onCharKeyClicked(KeyPad.getFourthRowChars(keyPad)[KeyPad
				.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);
	}
	public final KeyPad keyPad;
}
