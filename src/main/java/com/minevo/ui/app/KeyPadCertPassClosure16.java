/*
 * Backspace on touch-down: plays the key sound on every press, even when the field is empty, then
 * removes one field character and one two-character encoded code. Other actions change nothing,
 * and false is returned so the view still handles the touch.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure16
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure16(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			activity.soundTok();
			// An empty field stops here, after the sound, so no negative end index reaches
			// subSequence.
			if (KeyPadCertPass.getEditTarget(activity).getText().length() == 0) {
				return false;
			}
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity).substring(0, KeyPadCertPass.getEncodedInput(activity).length() - 2));
			KeyPadCertPass.getEditTarget(activity).setText(KeyPadCertPass.getEditTarget(activity).getText().subSequence(0, KeyPadCertPass.getEditTarget(activity).getText().length() - 1));
		} else {
			event.getAction();
		}
		return false;
	}
	
}
