/*
 * Plays the tock sound, flips the sound mode and saves the new value as text to soundstatus.txt
 * through FileStore.
 */
package kr.co.nortafen.uniappkey.keypad;

import com.aldetor.cert.sign.ui.FileStore;

import android.util.Log;
import android.widget.CompoundButton;

public class GClosure7 implements CompoundButton.OnCheckedChangeListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure7(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.playTock();
        // The new mode depends only on the current mode, and isChecked is not read. Mode 1 becomes
        // 0 and writes "0". Any other mode, including 0, becomes 1 and writes "1".
        if (SecureKeyPadActivity2.getSoundMode(this.activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            SecureKeyPadActivity2.setSoundMode(this.activity, 0);
            FileStore.writeFile(SecureKeyPadActivity2.getContext(this.activity), "soundstatus.txt", "0");
            return;
        }
        Log.d("KeyPadCertPass", "SOUND SET 1");
        SecureKeyPadActivity2.setSoundMode(this.activity, 1);
        FileStore.writeFile(SecureKeyPadActivity2.getContext(this.activity), "soundstatus.txt", "1");
    }
}
