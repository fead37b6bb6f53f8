/*
 * Checked-change listener that flips the keypad's sound flag between 1 and 0 and writes the new
 * value as text to soundstatus.txt through FileStore, using the keypad's context.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class NumberKeypadPostPayClosure13
        implements CompoundButton.OnCheckedChangeListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure13(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    // Toggles the key sound and stores the new state.
    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The tap sound plays before the flag changes.
        keypad.soundTok();
        // The flip follows the stored flag, not the checked state passed in. A flag of 1 becomes 0
        // and writes "0". Any other value becomes 1 and writes "1".
        if (NumberKeypadPostPay.getSoundEnabled(keypad) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            NumberKeypadPostPay.setSoundEnabled(keypad, 0);
            FileStore.writeFile(NumberKeypadPostPay.getContext(keypad), "soundstatus.txt", "0");
        } else {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            NumberKeypadPostPay.setSoundEnabled(keypad, 1);
            FileStore.writeFile(NumberKeypadPostPay.getContext(keypad), "soundstatus.txt", "1");
        }
    }
}
