/*
 * Switch listener that toggles the keypad's sound flag between 1 and 0 and writes the new value to
 * soundstatus.txt through FileStore.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class NumberKeypad20160621Closure13 implements CompoundButton.OnCheckedChangeListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure13(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    /**
     * The new value comes from flipping the keypad's stored flag, not from the checked argument,
     * so the switch position itself is never read.
     */
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // The tick plays before the flag changes.
        this.keypad.soundTok();
        if (NumberKeypad20160621.getSoundEnabled(this.keypad) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            NumberKeypad20160621.setSoundEnabled(this.keypad, 0);
            FileStore.writeFile(NumberKeypad20160621.getAppContext(this.keypad), "soundstatus.txt", "0");
            return;
        }
        // Any stored value other than 1, including 0, falls through to here and becomes 1.
        Log.d("KeyPadCertPass", "SOUND SET 1");
        NumberKeypad20160621.setSoundEnabled(this.keypad, 1);
        FileStore.writeFile(NumberKeypad20160621.getAppContext(this.keypad), "soundstatus.txt", "1");
    }
}
