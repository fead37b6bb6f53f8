/*
 * Delete-key listener that calls onDelButtonClicked and then plays the key tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure15 implements View.OnClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure15(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        this.keypad.onDelButtonClicked();
        this.keypad.soundTok();
    }
}
