/*
 * Handles touches on third-row keys. On press it shows the pressed image, appends the key's code
 * to the input code, passes the key's character to onCharKeyClicked and plays the sound. On
 * release it hides the image again.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure12 implements
		View.OnTouchListener {
	public KeyPadClosure12(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			// Ignores the press once the field length reaches getMaxLength; for example, with a
			// limit of 8 and 8 characters shown, nothing changes and no pressed image appears.
			if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
				return false;
			// The view's Integer tag is the column index, shared by the pressed views, codes and
			// characters; getKeyMode selects the row variant.
			KeyPad.getThirdRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(0);
			KeyPad keypad = keyPad;
			StringBuilder sb = new StringBuilder(
					String.valueOf(KeyPad.getInputCode(keyPad)));
			sb = sb.append(KeyPad.getThirdRowCodes(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);

			KeyPad.setInputCode(keypad, sb.toString());
			keypad = keyPad;

			keypad.onCharKeyClicked(KeyPad.getThirdRowChars(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) view.getTag()).intValue()]);
			keyPad.soundTok();
		} else if (motionevent.getAction() == 1)
			KeyPad.getThirdRowPressedViews(keyPad)[((Integer) view.getTag()).intValue()]
					.setVisibility(4);
		// Returns false, leaving the event unconsumed so the view's own handling still runs.
		return false;
	}
}
