/*
 * On click, plays the key sound and rebuilds all four key rows through the activity's row setters,
 * leaving the keyboard type unchanged.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure26
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure26(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		activity.soundTok();
		activity.setUIFirstRow();
		activity.setUISecondRow();
		activity.setUIThirdRow();
		activity.setUIFourthRow();
	}
	
}
