/*
 * Handles the cancel button. It clears HostActivity.keypadShowing, sets RESULT_CANCELED (0) with
 * no data and finishes the keypad, discarding any input.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadClosure6 implements
		View.OnClickListener {

	public KeyPadClosure6(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	@Override
	public void onClick(View view) {

		HostActivity.keypadShowing = false;
		keyPad.setResult(0);
		keyPad.finish();
	}

	public final KeyPad keyPad;
}
