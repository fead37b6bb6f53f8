/*
 * Sound toggle: flips the activity's sound flag between 1 and 0 and writes the new value as "1" or
 * "0" to soundstatus.txt through FileStore, logging which value was set.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class KeyPadCertPassClosure24
  implements CompoundButton.OnCheckedChangeListener {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure24(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.soundTok();
		// The new state comes from the stored flag, not from isChecked, so each change event flips
		// it once; any value other than 1 counts as off and becomes 1.
		if (KeyPadCertPass.getSoundOn(activity) == 1) {
			Log.d("KeyPadCertPass", "SOUND SET 0");
			KeyPadCertPass.setSoundOn(activity, 0);
			FileStore.writeFile(KeyPadCertPass.getActiveContext(activity), "soundstatus.txt", "0");
		} else {
			Log.d("KeyPadCertPass", "SOUND SET 1");
			KeyPadCertPass.setSoundOn(activity, 1);
			FileStore.writeFile(KeyPadCertPass.getActiveContext(activity), "soundstatus.txt", "1");
		}
	}
	
}
