/*
 * Random-key listener that runs the keypad's random-button handler and then plays the key tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypad20160621Closure8 implements View.OnClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure8(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onRandomButtonClicked();
        this.keypad.soundTok();
    }
}
