/*
 * Handles touches on first-row keys. On press it lights the key's overlay and appends the key's
 * encoded form and its label for the current keyboard type; when the shift flag is set it also
 * lights a random fourth-row overlay. On release it hides both overlays. The key's position is its
 * Integer view tag, which indexes the overlay array and the per-type tables alike.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassClosure10
  implements View.OnTouchListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure10(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 0 is MotionEvent.ACTION_DOWN; a press at the length cap does nothing, so neither the
		// field nor the encoded input grows past it.
		if (event.getAction() == 0) {
			if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
				return false;
			}
			KeyPadCertPass.getSmallKeyPress1(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.VISIBLE);
			// The encoded form and the label are appended in the same press, so backspace can trim
			// both in step.
			KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey1(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			activity.onCharKeyClicked(KeyPadCertPass.getLabel1(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
			// The random index is stored in the activity so the release branch hides the same
			// fourth-row overlay it lit here.
			if (KeyPadCertPass.isShiftOn(activity)) {
				KeyPadCertPass.setKilledIdx(activity, KeyPadCertPass.randomIndexOf(activity, 4));
				KeyPadCertPass.getSmallKeyPress4(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.VISIBLE);
			}
			activity.soundTok();
		} else if (event.getAction() == 1) {
			KeyPadCertPass.getSmallKeyPress1(activity)[((Integer) v.getTag()).intValue()].setVisibility(View.INVISIBLE);
			if (KeyPadCertPass.isShiftOn(activity)) {
				KeyPadCertPass.getSmallKeyPress4(activity)[KeyPadCertPass.getKilledIdx(activity)].setVisibility(View.INVISIBLE);
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
}
