package com.minevo.ui.app;

import android.view.View;

public class KeyPadClosure4 implements
		View.OnLongClickListener {

	public KeyPadClosure4(KeyPad keypad) {
		super();
		keyPad = keypad;
	}

	// Consumes the long press so nothing else reacts to it
	@Override
	public boolean onLongClick(View view) {
		return true;
	}

	public final KeyPad keyPad;
}
