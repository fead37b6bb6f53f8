/*
 * Toggles the key-sound setting when the sound switch changes and saves it to soundstatus.txt as
 * "0" or "1". The new value comes from flipping the stored soundOn flag, not from isChecked.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final QwertyCertPassActivity activity;

    public SoundCheckedListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // playTock runs before the flag flips.
        this.activity.playTock();
        if (QwertyCertPassActivity.getSoundOn(this.activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            QwertyCertPassActivity.setSoundOn(this.activity, 0);
            // The return stops the turn-on branch below from also running.
            FileStore.writeFile(QwertyCertPassActivity.getContext(this.activity), "soundstatus.txt", "0");
            return;
        }
        Log.d("KeyPadCertPass", "SOUND SET 1");
        QwertyCertPassActivity.setSoundOn(this.activity, 1);
        FileStore.writeFile(QwertyCertPassActivity.getContext(this.activity), "soundstatus.txt", "1");
    }
}
