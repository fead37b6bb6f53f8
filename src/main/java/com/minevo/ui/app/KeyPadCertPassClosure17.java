/*
 * Long-press clear: plays the key sound, then empties both the encoded input and the visible field
 * together.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure17
  implements View.OnLongClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure17(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.soundTok();
		KeyPadCertPass.setEncodedInput(activity, "");
		KeyPadCertPass.getEditTarget(activity).setText("");
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
}
