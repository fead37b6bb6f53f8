/*
 * Cancel button: marks the keypad inactive through HostActivity.keypadActive and finishes with
 * RESULT_CANCELED (0), returning no data.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassClosure6 implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure6(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		HostActivity.keypadActive = false;
		activity.setResult(0);
		activity.finish();
	}
}
