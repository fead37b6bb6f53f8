/*
 * Handles clicks on second-row keys. Unless the field already holds getMaxLength characters, it
 * appends the key's code for the current mode to the input code and passes the matching character
 * to onCharKeyClicked.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure9 implements
		View.OnClickListener {

	@Override
	public void onClick(View view) {
		if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
			return;
		KeyPad keypad = keyPad;

		StringBuilder sb = new StringBuilder(
				String.valueOf(KeyPad.getInputCode(keyPad)));
		// Codes and characters are both indexed as [keyMode][tag], where the view's Integer tag is
		// the key's column.
		sb = sb.append(KeyPad.getSecondRowCodes(keyPad)[KeyPad
				.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);

		KeyPad.setInputCode(keypad, sb.toString());

		keypad = keyPad;

		keypad.onCharKeyClicked(KeyPad.getSecondRowChars(keyPad)[KeyPad
				.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);
	}

	public KeyPadClosure9(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
