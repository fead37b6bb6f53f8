/*
 * Random-key listener that calls onRandomButtonClicked on the keypad, then plays the key tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure12 implements View.OnClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure12(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onRandomButtonClicked();
        this.keypad.soundTok();
    }
}
