package com.minevo.ui.app;

import android.view.View;

/**
 * Long-click listener for the older keypad that consumes every long press and does nothing else.
 */
public class NumberKeypad20160621Closure implements View.OnLongClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    /**
     * Returning true marks the long press as handled, so no further long-press handling runs on
     * that view.
     */
    public boolean onLongClick(View v) {
        return true;
    }
}
