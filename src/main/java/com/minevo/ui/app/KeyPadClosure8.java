/*
 * Handles touches on first-row keys. On press it shows the pressed image, appends the key's code
 * to the input code, passes the character to onCharKeyClicked and plays the sound. On release it
 * hides the image again.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure8 implements
		View.OnTouchListener {

	public KeyPadClosure8(KeyPad kpd) {
		super();
		keyPad = kpd;
	}

	public final KeyPad keyPad;

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() == 0) {
			// Ignores the press once the field length reaches getMaxLength; for example, with a
			// limit of 8 and 8 characters shown, nothing changes.
			if (KeyPad.getPasswordField(keyPad).getText().length() >= KeyPad.getMaxLength(keyPad))
				return false;
			// The view's Integer tag is the column index into the pressed views, codes and
			// characters; getKeyMode picks the row variant.
			KeyPad.getFirstRowPressedViews(keyPad)[((Integer) v.getTag()).intValue()]
					.setVisibility(0);
			KeyPad kpd = keyPad;
			StringBuilder sb = new StringBuilder(
					String.valueOf(KeyPad.getInputCode(keyPad)));
			sb = sb.append(KeyPad.getFirstRowCodes(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) v.getTag()).intValue()]);

			KeyPad.setInputCode(kpd, sb.toString());

			kpd = keyPad;

			kpd.onCharKeyClicked(KeyPad.getFirstRowChars(keyPad)[KeyPad
					.getKeyMode(keyPad)][((Integer) v.getTag()).intValue()]);

			keyPad.soundTok();
		} else if (e.getAction() == 1)
			KeyPad.getFirstRowPressedViews(keyPad)[((Integer) v.getTag()).intValue()]
					.setVisibility(4);
		// Returns false, leaving the event unconsumed.
		return false;
	}
}
