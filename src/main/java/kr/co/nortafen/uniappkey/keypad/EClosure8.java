/*
 * Switch listener that toggles the keypad sound setting between 1 and 0, updating the activity's
 * stored state and writing the same value to soundstatus.txt through FileStore.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.widget.CompoundButton;
import com.aldetor.cert.sign.ui.FileStore;

public class EClosure8 implements CompoundButton.OnCheckedChangeListener {
    public final SecureKeyPadActivity activity;

    public EClosure8(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.playTock();
        // The checked flag z is ignored and the new state comes only from the stored one: state 1
        // becomes 0, and any other value, such as 0, becomes 1.
        if (SecureKeyPadActivity.getSoundState(this.activity) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            SecureKeyPadActivity.setSoundState(this.activity, 0);
            // The early return keeps the branch that sets 1 from also running.
            FileStore.writeFile(SecureKeyPadActivity.getActivityContext(this.activity), "soundstatus.txt", "0");
            return;
        }
        Log.d("KeyPadCertPass", "SOUND SET 1");
        SecureKeyPadActivity.setSoundState(this.activity, 1);
        FileStore.writeFile(SecureKeyPadActivity.getActivityContext(this.activity), "soundstatus.txt", "1");
    }
}
