package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Space key touch-down handler.
 */
public class KeyPadCertPassClosure23
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure23(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			// This path has no length check, so a space can be added past the maximum length.
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + "IA");
			activity.onCharKeyClicked(" ");
			activity.soundTok();
		} else {
			event.getAction();
		}
		return false;
	}
	
}
