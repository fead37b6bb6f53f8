/*
 * Flips the keypad's sound mode between 1 and 0 on each checkbox change. It logs the new value and
 * writes it as "1" or "0" to soundstatus.txt through FileStore in the host context.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class KeyPadCertPass20180430Closure18 implements CompoundButton.OnCheckedChangeListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure18(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    // Toggles the key sound and persists the new state
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.keyPad.soundTok();
        // The branch tests the stored mode, not isChecked: 1 becomes 0, and any other value, such
        // as 0, becomes 1.
        if (KeyPadCertPass20180430.getSoundMode(this.keyPad) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            KeyPadCertPass20180430.setSoundMode(this.keyPad, 0);
            // The file holds one character matching the mode just set.
            FileStore.writeFile(KeyPadCertPass20180430.getHostContext(this.keyPad), "soundstatus.txt", "0");
        }
        else {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            KeyPadCertPass20180430.setSoundMode(this.keyPad, 1);
            FileStore.writeFile(KeyPadCertPass20180430.getHostContext(this.keyPad), "soundstatus.txt", "1");
        }
    }
}
