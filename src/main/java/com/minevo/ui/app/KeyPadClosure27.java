/*
 * On touch-down it plays the key sound and redraws all four key rows from the current key mode.
 * Other actions do nothing, and every touch is left unconsumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure27 implements android.view.View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0) {
			keyPad.soundTok();
			keyPad.setUIFirstRow();
			keyPad.setUISecondRow();
			keyPad.setUIThirdRow();
			keyPad.setUIFourthRow();
		} else if (motionevent.getAction() == 1)
			;
		return false;
	}

	public KeyPadClosure27(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
