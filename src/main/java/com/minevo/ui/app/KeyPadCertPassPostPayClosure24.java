/*
 * Sound on/off toggle. It flips the activity's sound flag between 1 and 0 and writes the new value
 * to soundstatus.txt through FileStore, so the setting is kept beyond this screen.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class KeyPadCertPassPostPayClosure24 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure24(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundTok();

        // The new value comes from the stored flag rather than isChecked. Any value other than 1
        // becomes 1.
        if (KeyPadCertPassPostPay.getSoundOn(activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            KeyPadCertPassPostPay.setSoundOn(activity, 0);
            // The file is written right after the in-memory flag changes, so the two always hold
            // the same digit.
            FileStore.writeFile(KeyPadCertPassPostPay.getContext(activity), "soundstatus.txt", "0");
        } else {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            KeyPadCertPassPostPay.setSoundOn(activity, 1);
            FileStore.writeFile(KeyPadCertPassPostPay.getContext(activity), "soundstatus.txt", "1");
        }
    }
}
