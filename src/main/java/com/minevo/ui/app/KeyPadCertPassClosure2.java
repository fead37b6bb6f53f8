/*
 * Confirm button: once the activity's input-length check passes, it clears
 * HostActivity.keypadActive and finishes with RESULT_OK (-1), returning changeText()'s result
 * under the "PASSWORD" extra.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassClosure2 implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure2(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		// A failed check leaves the keypad open with nothing changed.
		if (KeyPadCertPass.checkInputLength(activity)) {
			HostActivity.keypadActive = false;
			Intent mIntent = new Intent();
			mIntent.putExtra("PASSWORD", activity.changeText());
			activity.setResult(-1, mIntent);
			activity.finish();
		}
	}
}
