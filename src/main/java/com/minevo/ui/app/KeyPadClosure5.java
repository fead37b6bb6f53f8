/*
 * Handles the confirm button. When isInputValid passes, it clears HostActivity.keypadShowing,
 * returns changeText() as the "PASSWORD" extra with RESULT_OK (-1) and finishes; an invalid entry
 * leaves the keypad open.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadClosure5 implements
		View.OnClickListener {

	public KeyPadClosure5(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	@Override
	public void onClick(View view) {
		if (KeyPad.isInputValid(keyPad)) {
			HostActivity.keypadShowing = false;
			Intent intent = new Intent();
			intent.putExtra("PASSWORD",
					keyPad.changeText());
			keyPad.setResult(-1, intent);
			keyPad.finish();
		}
	}

	public final KeyPad keyPad;
}
