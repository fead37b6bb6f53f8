/*
 * Plays the click sound, flips the sound mode between 1 and 0, and saves it to soundstatus.txt.
 */
package kr.co.nortafen.uniappkey.keypad;

import com.aldetor.cert.sign.ui.FileStore;

import android.util.Log;
import android.widget.CompoundButton;

public class KClosure8 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadActivity activity;

    public KClosure8(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.playClick();
        // Only the current mode decides the outcome, and the boolean argument is ignored. A mode
        // of 1 becomes 0 and writes "0". Anything else, 0 included, becomes 1 and writes "1".
        if (KeyPadActivity.getSoundMode(this.activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            KeyPadActivity.setSoundMode(this.activity, 0);
            FileStore.writeFile(KeyPadActivity.getContextOf(this.activity), "soundstatus.txt", "0");
            return;
        }
        Log.d("KeyPadCertPass", "SOUND SET 1");
        KeyPadActivity.setSoundMode(this.activity, 1);
        FileStore.writeFile(KeyPadActivity.getContextOf(this.activity), "soundstatus.txt", "1");
    }
}
