/*
 * Flips the keypad sound flag held by the activity whenever the checkbox changes, and saves the
 * new value as "0" or "1" to soundstatus.txt through FileStore.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.widget.CompoundButton;
import com.aldetor.cert.sign.ui.FileStore;

public class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final NumSixInputActivity activity;

    public SoundCheckListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    // Toggles the sound setting and persists it to "soundstatus.txt"
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
        // The tick plays before the flag is changed.
        activity.playTick();
        // The branch is picked by the flag's current value, not by the enable argument: 1 becomes
        // 0, and any other value becomes 1.
        if (NumSixInputActivity.getSoundEnabled(activity) == 1)
        {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            NumSixInputActivity.setSoundEnabled(activity, 0);
            FileStore.writeFile(NumSixInputActivity.getContext(activity), "soundstatus.txt", "0");
        }
        else
        {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            NumSixInputActivity.setSoundEnabled(activity, 1);
            FileStore.writeFile(NumSixInputActivity.getContext(activity), "soundstatus.txt", "1");
        }
    }
}
