/*
 * Handles the cancel button. It clears HostActivity.keypadShowing, sets RESULT_CANCELED (0) with
 * no data and finishes the keypad, whatever has been entered.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadClosure3 implements
		View.OnClickListener {

	@Override
	public void onClick(View view) {

		HostActivity.keypadShowing = false;
		keyPad.setResult(0);
		keyPad.finish();
	}

	public KeyPadClosure3(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
