/*
 * Space key on touch-down, doing the same as the click version: a fixed two-character code plus a
 * space, then the sound. Other actions change nothing, and false is returned so the view still
 * processes the touch.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure23
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure23(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			// At the length cap the press is ignored, as for the other keys.
			if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
				return false;
			}
			// Two encoded characters per space keep the backspace's trim-by-two aligned with the
			// field.
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + "IA");
			activity.onCharKeyClicked(" ");
			activity.soundTok();
		} else {
			event.getAction();
		}
		return false;
	}
	
}
