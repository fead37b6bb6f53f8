/*
 * Handles touches on fourth-row keys. On press it shows the key's overlay, appends its encoded
 * code and label, and, with shift set, shows a random first-row overlay as well. On release it
 * hides the key's overlay and the saved first-row one.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure14
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure14(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN; a full field returns before any overlay or input change.
		if (event.getAction() == 0) {
			if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
				return false;
			}
			KeyPadCertPass.getSmallKeyPress4(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.VISIBLE);
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey4(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			activity.onCharKeyClicked(KeyPadCertPass.getLabel4(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			if (KeyPadCertPass.isShiftOn(activity)) {
				// The index from randomIndexOf is kept in the activity; the release branch reads
				// it back instead of drawing a new one.
				KeyPadCertPass.setKilledIdx(activity, KeyPadCertPass.randomIndexOf(activity, 2));
				KeyPadCertPass.getSmallKeyPress1(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.VISIBLE);
			}
			activity.soundTok();
		} else if (event.getAction() == 1) {
			KeyPadCertPass.getSmallKeyPress4(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.INVISIBLE);
			// Only when the shift flag is still set is the extra first-row overlay hidden.
			if (KeyPadCertPass.isShiftOn(activity)) {
				KeyPadCertPass.getSmallKeyPress1(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.INVISIBLE);
			}
		}
		// Not consuming the event keeps the view's normal touch handling.
		return false;
	}
	
}
