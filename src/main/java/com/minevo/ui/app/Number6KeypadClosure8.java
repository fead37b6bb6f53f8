/*
 * Click listener for digit keys that hands the tapped view to the keypad's number handler, then
 * plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadClosure8
  implements android.view.View.OnClickListener
{

    public final Number6Keypad keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onNumberClicked(view);
        keypad.soundTok();
    }

    public Number6KeypadClosure8(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
