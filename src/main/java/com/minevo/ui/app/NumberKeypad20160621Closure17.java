/*
 * Runnable that redraws the keypad's input field from the current password length, so the screen
 * shows a mask instead of the password itself.
 */
package com.minevo.ui.app;

import android.widget.EditText;

import common.util.text.helper.DebugLog;

public class NumberKeypad20160621Closure17 implements Runnable {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure17(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void run() {
        // The field is emptied first so the redraw starts from nothing rather than adding to text
        // already shown.
        NumberKeypad20160621.getInputField(this.keypad).setText("");
        // one mask character per password character
        int i = 0;
        // The password length is read again on every pass, and the loop ends only when the index
        // returned by appendToField reaches it; an empty password leaves the field blank.
        while (i < NumberKeypad20160621.getPassword(this.keypad).length()) {
            EditText field = NumberKeypad20160621.getInputField(this.keypad);
            // Each pass builds a new StringBuilder from the field's current text.
            i = DebugLog.appendToField(new StringBuilder(String.valueOf(NumberKeypad20160621.getInputField(this.keypad).getText().toString())), "*", field, i, 1);
        }
    }
}
