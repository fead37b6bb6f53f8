/*
 * Handles the space key on touch-down. Unless the field is full, it appends "IA" to the input
 * code, passes a space to onCharKeyClicked and plays the sound; release and other actions change
 * nothing.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure23 implements
		android.view.View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			// A full field returns before the sound, so that press is silent.
			if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
				return false;
			KeyPad keypad = keyPad;
			StringBuilder sb = new StringBuilder(
					String.valueOf(KeyPad.getInputCode(keyPad)));
			sb = sb.append("IA");

			KeyPad.setInputCode(keypad, sb.toString());

			keyPad.onCharKeyClicked(" ");
			keyPad.soundTok();
		} else if (motionevent.getAction() == 1)
			;
		// Returns false, so the view's own touch handling still runs.
		return false;
	}

	public KeyPadClosure23(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
