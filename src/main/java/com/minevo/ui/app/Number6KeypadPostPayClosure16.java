/*
 * Click listener for the post-pay keypad that runs its delete handler and then plays the key
 * sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadPostPayClosure16
  implements android.view.View.OnClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onDelButtonClicked();
        keypad.soundTok();
    }

    public Number6KeypadPostPayClosure16(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
