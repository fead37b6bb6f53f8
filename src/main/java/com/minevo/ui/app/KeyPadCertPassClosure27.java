/*
 * Touch-down version of the row redraw: plays the sound, then sets all four rows again without
 * changing the keyboard type. Other actions do nothing, and false keeps the view's own touch
 * handling.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure27
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure27(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			activity.soundTok();
			activity.setUIFirstRow();
			activity.setUISecondRow();
			activity.setUIThirdRow();
			activity.setUIFourthRow();
		} else {
			event.getAction();
		}
		return false;
	}
	
}
