/*
 * Long-click listener that empties the stored password and the input field, so the next entry
 * starts from nothing.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadClosure16 implements View.OnLongClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure16(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public boolean onLongClick(View v) {
        NumberKeypad.setPassword(this.keypad, "");
        NumberKeypad.getInputField(this.keypad).setText("");
        // Returning false leaves the long press unhandled, so the default handling is not
        // suppressed.
        return false;
    }
}
