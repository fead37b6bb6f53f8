/*
 * Handles the confirm button. When isInputValid passes, it clears HostActivity.keypadShowing,
 * returns changeText() as the "PASSWORD" extra with RESULT_OK (-1) and finishes the keypad;
 * otherwise the click does nothing.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadClosure2 implements
		View.OnClickListener {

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

	public KeyPadClosure2(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	public final KeyPad keyPad;
}
