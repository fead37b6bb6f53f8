/*
 * Long-click listener that consumes every long press on its view and does nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypad20160621Closure4 implements View.OnLongClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure4(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    /**
     * Returning true stops any further long-press handling for that view.
     */
    public boolean onLongClick(View v) {
        return true;
    }
}
