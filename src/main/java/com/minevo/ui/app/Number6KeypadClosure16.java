/*
 * Click listener that runs the keypad's delete handler and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadClosure16
  implements android.view.View.OnClickListener
{

    public final Number6Keypad keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onDelButtonClicked();
        keypad.soundTok();
    }

    public Number6KeypadClosure16(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
