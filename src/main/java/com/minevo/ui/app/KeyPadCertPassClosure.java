/*
 * Swallows long presses on a keypad view; the stored activity reference is never used.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure
  implements View.OnLongClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the release is not also treated as a click.
		return true;
	}
}
