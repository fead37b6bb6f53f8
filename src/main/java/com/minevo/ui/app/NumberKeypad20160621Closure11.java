/*
 * Click listener for digit keys that hands the pressed view to the keypad's number handler and
 * then plays the key tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypad20160621Closure11 implements View.OnClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure11(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onNumberClicked(v);
        this.keypad.soundTok();
    }
}
