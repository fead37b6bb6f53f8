/*
 * Acts as backspace on touch-down. It plays the key sound, then drops the last two characters of
 * the input code and the last character of the password field. Release and other actions change
 * nothing.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure16 implements
		android.view.View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			// The sound plays before the empty check, so a press on an empty field is still heard.
			keyPad.soundTok();
			if (KeyPad.getPasswordField(keyPad).getText().length() == 0)
				return false;
			// Code and field shrink together, keeping two code characters for each field
			// character.
			KeyPad.setInputCode(keyPad, KeyPad.getInputCode(keyPad).substring(
					0, KeyPad.getInputCode(keyPad).length() - 2));
			KeyPad.getPasswordField(keyPad).setText(
					KeyPad.getPasswordField(keyPad).getText().subSequence(
							0,
							(KeyPad.getPasswordField(keyPad).getText().length()) - 1));
		} else if (motionevent.getAction() == 1)
			;
		// Returns false, leaving the event unconsumed.
		return false;
	}

	public KeyPadClosure16(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
