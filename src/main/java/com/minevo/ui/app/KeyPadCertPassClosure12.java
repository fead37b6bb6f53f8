/*
 * Handles touches on third-row keys. On press it shows the key's overlay and appends its encoded
 * code and label; with the shift flag set it also shows a randomly chosen second-row overlay. On
 * release it hides the key's overlay and, if shift is still set, the remembered second-row one.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure12
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure12(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN; at the length cap the press is ignored and no overlay appears.
		if (event.getAction() == 0) {
			if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
				return false;
			}
			KeyPadCertPass.getSmallKeyPress3(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.VISIBLE);
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey3(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			activity.onCharKeyClicked(KeyPadCertPass.getLabel3(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			if (KeyPadCertPass.isShiftOn(activity)) {
				// The chosen index is saved through setKilledIdx so the ACTION_UP branch can find
				// the same overlay.
				KeyPadCertPass.setKilledIdx(activity, KeyPadCertPass.randomIndexOf(activity, 1));
				KeyPadCertPass.getSmallKeyPress2(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.VISIBLE);
			}
			activity.soundTok();
		} else if (event.getAction() == 1) {
			KeyPadCertPass.getSmallKeyPress3(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.INVISIBLE);
			if (KeyPadCertPass.isShiftOn(activity)) {
				KeyPadCertPass.getSmallKeyPress2(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.INVISIBLE);
			}
		}
		// False is returned for every action, so the view still processes the touch.
		return false;
	}
	
}
