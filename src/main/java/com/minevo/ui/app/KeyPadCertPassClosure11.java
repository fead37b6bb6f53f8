/*
 * Click handler for third-row keys: below the length cap, it appends the key's encoded code and
 * its label, both looked up by keyboard type and the view's Integer tag.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure11
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure11(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
			return;
		}
		// The tag must be an Integer that is in range for the row's table, or the cast or the
		// array lookup throws.
		KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey3(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
		activity.onCharKeyClicked(KeyPadCertPass.getLabel3(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
	}
	
}
