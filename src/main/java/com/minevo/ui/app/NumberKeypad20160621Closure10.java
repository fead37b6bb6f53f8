/*
 * Long-click listener that wipes the keypad's entered password and its visible input field
 * together.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypad20160621Closure10 implements View.OnLongClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure10(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public boolean onLongClick(View v) {
        // The stored password and the field are cleared together so the masked text never shows
        // characters that are no longer there.
        NumberKeypad20160621.setPassword(this.keypad, "");
        NumberKeypad20160621.getInputField(this.keypad).setText("");
        // Returning false reports the long press as unhandled, so the view's default long-press
        // handling still runs.
        return false;
    }
}
