/*
 * Handles touches on second-row keys. On press it shows the key's overlay and appends its encoded
 * code and label; with the shift flag set it also shows a random third-row overlay. On release it
 * hides the key's overlay and the saved third-row one.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure8
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure8(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN; if the field is full, nothing is shown or appended.
		if (event.getAction() == 0) {
			if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
				return false;
			}
			KeyPadCertPass.getSmallKeyPress2(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.VISIBLE);
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey2(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			activity.onCharKeyClicked(KeyPadCertPass.getLabel2(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			if (KeyPadCertPass.isShiftOn(activity)) {
				// The chosen third-row index is stored so the release branch hides that same
				// overlay.
				KeyPadCertPass.setKilledIdx(activity, KeyPadCertPass.randomIndexOf(activity, 3));
				KeyPadCertPass.getSmallKeyPress3(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.VISIBLE);
			}
			activity.soundTok();
		} else if (event.getAction() == 1) {
			KeyPadCertPass.getSmallKeyPress2(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.INVISIBLE);
			if (KeyPadCertPass.isShiftOn(activity)) {
				KeyPadCertPass.getSmallKeyPress3(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.INVISIBLE);
			}
		}
		// Returning false lets the view continue its own touch handling.
		return false;
	}

}
