/*
 * Holds its keypad and returns false for down, up and every other action, so no touch is consumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadClosure21 implements
		android.view.View.OnTouchListener {

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == 0)
			;
		else if (motionevent.getAction() == 1)
			;
		return false;
	}

	public KeyPadClosure21(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;

}
