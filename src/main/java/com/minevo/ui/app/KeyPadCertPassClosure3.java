/*
 * Cancel button: clears HostActivity.keypadActive and finishes with RESULT_CANCELED (0) and no
 * data, so no password is returned.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassClosure3 implements View.OnClickListener{
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure3(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		HostActivity.keypadActive = false;
		activity.setResult(0);
		activity.finish();
	}
}
