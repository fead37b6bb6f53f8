package com.minevo.ui.app;

import android.view.View;

/**
 * Holds the keypad so it can be installed as a long-press listener on keys.
 */
public class KeyPadClosure implements
		View.OnLongClickListener {
	public final KeyPad keyPad;

	public KeyPadClosure(KeyPad akeypad) {
		super();
		keyPad = akeypad;
	}

	// Consumes the long press so nothing else reacts to it
	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
