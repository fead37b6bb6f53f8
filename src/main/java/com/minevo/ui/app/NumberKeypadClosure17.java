/*
 * Runnable that clears the input field and then rebuilds its masked text so that it matches the
 * current password length.
 */
package com.minevo.ui.app;

import android.widget.EditText;

import common.util.text.helper.DebugLog;

public class NumberKeypadClosure17 implements Runnable {
    public final NumberKeypad keypad;

    public NumberKeypadClosure17(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void run() {
        // Clearing first ensures the rebuilt text does not pile up on top of the earlier mask.
        NumberKeypad.getInputField(this.keypad).setText("");
        // one mask character per password character
        int i = 0;
        // The loop ends when the index returned by appendToField reaches the password length; with
        // an empty password it never runs.
        while (i < NumberKeypad.getPassword(this.keypad).length()) {
            EditText field = NumberKeypad.getInputField(this.keypad);
            // Each pass wraps the field's current text in a new StringBuilder.
            i = DebugLog.appendToField(new StringBuilder(String.valueOf(NumberKeypad.getInputField(this.keypad).getText().toString())), "*", field, i, 1);
        }
    }
}
