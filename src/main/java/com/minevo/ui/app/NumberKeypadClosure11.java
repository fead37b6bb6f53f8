/*
 * Digit-key listener that forwards the clicked view to onNumberClicked, then plays the key tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure11 implements View.OnClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure11(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onNumberClicked(v);
        this.keypad.soundTok();
    }
}
