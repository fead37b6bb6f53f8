/*
 * Handles touches on second-row keys. On press it shows the key's pressed image, appends the key's
 * code to the keypad's input code, passes the key's character to onCharKeyClicked and plays the
 * key sound. On release it hides the pressed image again.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure10 implements
		View.OnTouchListener {
	public final KeyPad keyPad;

	public KeyPadClosure10(KeyPad akeypad) {
		super();
		keyPad = akeypad;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			// Ignores the press once the field holds getMaxLength characters or more; for example,
			// with a limit of 8 and 8 characters shown, nothing changes and no image appears.
			if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
				return false;
			// The view's Integer tag is the key's column. The same index picks the pressed view,
			// the code and the character, and getKeyMode picks which variant of the row is used.
			KeyPad.getSecondRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(0);
			KeyPad keypad = keyPad;
			StringBuilder sb = new StringBuilder(
					String.valueOf(KeyPad.getInputCode(keyPad)));
			sb = sb.append(KeyPad.getSecondRowCodes(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);

			KeyPad.setInputCode(keypad, sb.toString());
			keypad = keyPad;

			keypad.onCharKeyClicked(KeyPad.getSecondRowChars(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);
			keyPad.soundTok();
		} else if (motionevent.getAction() == 1)
			KeyPad.getSecondRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(4);
		// Returns false in every case, so the event stays unconsumed and the view's own touch
		// handling still runs.
		return false;
	}
}
