/*
 * Cancel-click listener that clears HostActivity.sessionActive and finishes the keypad without
 * returning a password.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class Number6KeypadClosure4
  implements android.view.View.OnClickListener
{

    public final Number6Keypad keypad;

    @Override
    public void onClick(View view)
    {
        HostActivity.sessionActive = false;
        // 0 is Activity.RESULT_CANCELED, and no intent carries data back.
        keypad.setResult(0);
        keypad.finish();
    }

    public Number6KeypadClosure4(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
