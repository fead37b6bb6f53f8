/*
 * Click listener for post-pay digit keys that hands the tapped view to the number handler, then
 * plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadPostPayClosure12
  implements android.view.View.OnClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void onClick(View view)
    {
        keypad.onNumberClicked(view);
        keypad.soundTok();
    }

    public Number6KeypadPostPayClosure12(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
