/*
 * Checked-change listener that toggles the keypad's sound setting between 1 and 0 and saves the
 * new value to soundstatus.txt through FileStore.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class Number6KeypadClosure14
  implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public final Number6Keypad keypad;

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The tick plays before the toggle, so it follows the old setting.
        keypad.soundTok();
        // The button's checked flag is not read; the new value is the opposite of the stored one.
        if(Number6Keypad.getSoundOn(keypad) == 1)
        {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            Number6Keypad.setSoundOn(keypad, 0);
            FileStore.writeFile(Number6Keypad.getAppContext(keypad), "soundstatus.txt", "0");
            return;
        } else
        {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            Number6Keypad.setSoundOn(keypad, 1);
            FileStore.writeFile(Number6Keypad.getAppContext(keypad), "soundstatus.txt", "1");
            return;
        }
    }

    public Number6KeypadClosure14(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
