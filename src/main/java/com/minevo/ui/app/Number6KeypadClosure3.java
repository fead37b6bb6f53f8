/*
 * Confirm-click listener: if isPasswordValid accepts the entry, it clears
 * HostActivity.sessionActive and finishes the keypad, sending the password back under the
 * "PASSWORD" extra.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class Number6KeypadClosure3
  implements android.view.View.OnClickListener
{

    public final Number6Keypad keypad;

    public Number6KeypadClosure3(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View view)
    {
        if(Number6Keypad.isPasswordValid(keypad))
        {
            HostActivity.sessionActive = false;
            Intent intent = new Intent();
            intent.putExtra("PASSWORD", Number6Keypad.getPassword(keypad));
            // -1 is Activity.RESULT_OK, so the caller receives this intent as a success.
            keypad.setResult(-1, intent);
            keypad.finish();
        }
    }
}
