/*
 * Checked-change handler for the sound toggle. It plays the key sound, flips the activity's sound
 * status between 1 and 0, and writes the new value as "1" or "0" to soundstatus.txt through
 * FileStore.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class OClosure24 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadActivity2 activity;

    public OClosure24(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The sound plays before the flip, so playSound still sees the old status.
        this.activity.playSound();
        Context context;
        String status;
        // The flip is driven by the stored status, not by the checked flag z.
        if (KeyPadActivity2.getSoundStatus(this.activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            KeyPadActivity2.setSoundStatus(this.activity, 0);
            context = KeyPadActivity2.getActivityContext(this.activity);
            status = "0";
        } else {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            KeyPadActivity2.setSoundStatus(this.activity, 1);
            context = KeyPadActivity2.getActivityContext(this.activity);
            status = "1";
        }
        FileStore.writeFile(context, "soundstatus.txt", status);
    }
}
