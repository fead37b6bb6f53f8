/*
 * Space key on click: below the length cap, it appends the fixed two-character code "IA" to the
 * encoded input and a space to the field, then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure22
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure22(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
			return;
		}
		// The code is two characters long, matching the two characters backspace removes per field
		// character.
		KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + "IA");
		activity.onCharKeyClicked(" ");
		activity.soundTok();
	}
	
}
