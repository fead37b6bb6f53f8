/*
 * Checkbox that switches between keyboard types 1 (checked) and 0 (unchecked); after each change,
 * all four key rows are redrawn so their labels and codes come from the new type.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPassClosure18
  implements CompoundButton.OnCheckedChangeListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure18(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.soundTok();
		if (isChecked) {
			KeyPadCertPass.changeKeyboardType(activity, 1);
		} else {
			KeyPadCertPass.changeKeyboardType(activity, 0);
		}
		// The row setters run after changeKeyboardType, so they read the new type.
		activity.setUIFirstRow();
		activity.setUISecondRow();
		activity.setUIThirdRow();
		activity.setUIFourthRow();
	}
	
}
