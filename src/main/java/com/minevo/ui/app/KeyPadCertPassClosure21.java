/*
 * Touch listener with no effect: it reads the action and returns false, so the view's own touch
 * handling runs.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure21 implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure21(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() != 0) {
			event.getAction();
		}
		return false;
	}
	
}
