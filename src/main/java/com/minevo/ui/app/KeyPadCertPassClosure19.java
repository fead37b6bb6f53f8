/*
 * Touch listener that acts on no event: the action is only read, and returning false lets the view
 * handle the touch itself.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure19 implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure19(KeyPadCertPass paramKeyPadCertPass) {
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
