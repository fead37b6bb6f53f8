/*
 * Touch listener that does nothing with the event beyond reading its action, and returns false so
 * the view keeps its normal touch handling.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure25 implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure25(KeyPadCertPass paramKeyPadCertPass) {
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
