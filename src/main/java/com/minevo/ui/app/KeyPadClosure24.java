/*
 * Switches the keypad's sound status between 1 and 0 and saves it as "1" or "0" in soundstatus.txt
 * through FileStore, keyed by the keypad's app context.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class KeyPadClosure24 implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	public KeyPadClosure24(KeyPad akeypad) {
		super();
		keyPad = akeypad;
	}

	// Toggles the key sound and persists the new state
	@Override
	public void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		// soundTok runs before the status changes.
		keyPad.soundTok();
		// The new state is taken from the stored status, not from flag, so any status other than 1
		// is switched to 1.
		if (KeyPad.getSoundStatus(keyPad) == 1) {
			Log.d("KeyPadCertPass", "SOUND SET 0");
			KeyPad.setSoundStatus(keyPad, 0);

			FileStore.writeFile(KeyPad.getAppContext(keyPad),
					"soundstatus.txt", "0");
		} else {
			Log.d("KeyPadCertPass", "SOUND SET 1");
			KeyPad.setSoundStatus(keyPad, 1);

			FileStore.writeFile(KeyPad.getAppContext(keyPad),
					"soundstatus.txt", "1");
		}
	}

	public final KeyPad keyPad;
}
