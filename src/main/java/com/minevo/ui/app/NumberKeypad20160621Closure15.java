/*
 * Click listener for the delete key that calls the keypad's delete handler and then plays the key
 * tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypad20160621Closure15 implements View.OnClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure15(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onDelButtonClicked();
        this.keypad.soundTok();
    }
}
