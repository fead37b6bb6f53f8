/*
 * Checkbox that switches to keyboard type 2 when checked and back to 0 when unchecked, redrawing
 * all four rows after each change. While it is checked, the grypto17 checkbox is unchecked and
 * disabled; unchecking this one re-enables grypto17 but leaves it unchecked.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPassClosure20
  implements CompoundButton.OnCheckedChangeListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure20(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.soundTok();
		if (isChecked) {
			KeyPadCertPass.getGrypto17(activity).setChecked(false);
			KeyPadCertPass.getGrypto17(activity).setEnabled(false);
			// The type change runs after grypto17 is unchecked, so type 2 is what holds when this
			// branch ends.
			KeyPadCertPass.changeKeyboardType(activity, 2);
		} else {
			KeyPadCertPass.getGrypto17(activity).setEnabled(true);
			KeyPadCertPass.changeKeyboardType(activity, 0);
		}
		activity.setUIFirstRow();
		activity.setUISecondRow();
		activity.setUIThirdRow();
		activity.setUIFourthRow();
	}
	
}
