/*
 * Long-click listener that swallows every long press on its view and has no other effect.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure4 implements View.OnLongClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure4(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    /**
     * Returning true blocks any further long-press handling.
     */
    public boolean onLongClick(View v) {
        return true;
    }
}
