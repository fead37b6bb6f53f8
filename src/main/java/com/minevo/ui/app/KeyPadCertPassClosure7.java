/*
 * Click handler for second-row keys: below the length cap, it appends the key's encoded code to
 * the encoded input and sends its label to onCharKeyClicked.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure7
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure7(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
			return;
		}
		// The lookup uses the current keyboard type, then the view's Integer tag, which must be in
		// range for the row's table.
		KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey2(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
		activity.onCharKeyClicked(KeyPadCertPass.getLabel2(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
	}
	
}
