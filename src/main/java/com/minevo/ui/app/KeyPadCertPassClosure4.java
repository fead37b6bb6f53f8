/*
 * Consumes long presses on a keypad view and does nothing else; the activity field is unused.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure4
  implements View.OnLongClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure4(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// True marks the long press as handled, so no click follows it.
		return true;
	}
}
