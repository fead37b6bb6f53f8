/*
 * Click handler for fourth-row keys: unless the field is at its maximum length, it adds the key's
 * encoded code to the encoded input and passes its label to onCharKeyClicked.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure13
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure13(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		if (KeyPadCertPass.getEditTarget(activity).getText().length() >= KeyPadCertPass.getMaxLen(activity)) {
			return;
		}
		// Both tables are indexed by keyboard type, then by the Integer view tag, so the encoded
		// code and the label come from the same slot.
		KeyPadCertPass.setEncodedInput(activity, KeyPadCertPass.getEncodedInput(activity) + KeyPadCertPass.getEncodedKey4(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
		activity.onCharKeyClicked(KeyPadCertPass.getLabel4(activity)[KeyPadCertPass.getKeyboardType(activity)][((Integer) v.getTag()).intValue()]);
	}
	
}
