/*
 * Click listener that runs the post-pay keypad's random-button handler and then plays the key
 * sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadPostPayClosure9
  implements android.view.View.OnClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onRandomButtonClicked();
        keypad.soundTok();
    }

    public Number6KeypadPostPayClosure9(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
