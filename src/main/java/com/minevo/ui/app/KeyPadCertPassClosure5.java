/*
 * Confirm button: if the activity's input-length check passes, it marks the keypad inactive and
 * finishes with RESULT_OK (-1) and changeText()'s result under the "PASSWORD" extra.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassClosure5
  implements View.OnClickListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure5(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onClick(View v) {
		// When the check fails, the activity stays open and nothing is returned.
		if (KeyPadCertPass.checkInputLength(activity)) {
			HostActivity.keypadActive = false;
			Intent mIntent = new Intent();
			mIntent.putExtra("PASSWORD", activity.changeText());
			activity.setResult(-1, mIntent);
			activity.finish();
		}
	}
	
}
