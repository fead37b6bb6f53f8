/*
 * Clears the whole entry on a long press by emptying both the input code and the password field.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure17 implements
		android.view.View.OnLongClickListener {

	public KeyPadClosure17(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	@Override
	public boolean onLongClick(View view) {
		KeyPad.setInputCode(keyPad, "");
		KeyPad.getPasswordField(keyPad).setText("");
		// Returning false reports the long press as not consumed.
		return false;
	}

	public final KeyPad keyPad;
}
