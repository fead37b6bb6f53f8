/*
 * Backspace on click: drops the last character from the field and the last two-character code from
 * the encoded input, so the two stay in step.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure15
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure15(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		// An empty field returns early, so subSequence is never asked for an end index of -1.
		if (KeyPadCertPass.getEditTarget(activity).getText().length() == 0) {
			return;
		}
		// each typed key adds two characters to the encoded input
		KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity).substring(0, KeyPadCertPass.getEncodedInput(activity).length() - 2));
		KeyPadCertPass.getEditTarget(activity).setText(KeyPadCertPass.getEditTarget(activity).getText().subSequence(0, KeyPadCertPass.getEditTarget(activity).getText().length() - 1));
	}
	
}
