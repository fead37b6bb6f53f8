/*
 * Click listener that runs the keypad's random-button handler and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadClosure13
  implements android.view.View.OnClickListener
{

    public final Number6Keypad keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onRandomButtonClicked();
        keypad.soundTok();
    }

    public Number6KeypadClosure13(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
