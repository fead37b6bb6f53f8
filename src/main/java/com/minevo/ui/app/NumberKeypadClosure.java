/*
 * Long-click listener for the newer keypad that consumes every long press and does nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure implements View.OnLongClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    /**
     * Returning true marks the long press as fully handled for this view.
     */
    public boolean onLongClick(View v) {
        return true;
    }
}
