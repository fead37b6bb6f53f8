/*
 * Handles touches on fourth-row keys. On press it shows the pressed image, appends the key's code
 * to the input code, passes the character to onCharKeyClicked and plays the sound. On release it
 * hides the image again.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure14 implements
		View.OnTouchListener {
	public KeyPadClosure14(KeyPad akeypad) {
		super();
		keyPad = akeypad;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			// Ignores the press once the field length reaches getMaxLength; for example, with a
			// limit of 8 and 8 characters shown, nothing changes and no image appears.
			if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
				return false;
			// The view's Integer tag is the column index into the pressed views, codes and
			// characters; getKeyMode picks the row variant.
			KeyPad.getFourthRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(0);
			KeyPad keypad = keyPad;
			StringBuilder sb = new StringBuilder(
					String.valueOf(KeyPad.getInputCode(keyPad)));
			sb = sb.append(KeyPad.getFourthRowCodes(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);

			KeyPad.setInputCode(keypad, sb.toString());
			keypad = keyPad;

			keypad.onCharKeyClicked(KeyPad.getFourthRowChars(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);
			keyPad.soundTok();
		} else if (motionevent.getAction() == 1)
			KeyPad.getFourthRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(4);
		// Returns false, so the touch stays unconsumed.
		return false;
	}

	public final KeyPad keyPad;
}
