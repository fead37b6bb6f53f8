/*
 * Runnable that redraws the keypad's input field as a row of asterisks, as long as the stored
 * input value.
 */
package com.minevo.ui.app;

public class NumberKeypadPostPayBk20180415Closure17
        implements Runnable {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure17(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    // Shows one asterisk per typed character in the input field.
    @Override
    public void run() {
        // Clearing first makes the loop rebuild the mask from nothing, so an empty value leaves
        // the field blank.
        NumberKeypadPostPay_bk20180415.getInputField(keypad).setText("");
        for (int i = 0; i < NumberKeypadPostPay_bk20180415.getInputValue(keypad).length(); i = 1 + i) {
            // Each pass reads the field back and appends one asterisk, so a four-character value
            // ends as "****".
            NumberKeypadPostPay_bk20180415.getInputField(keypad).setText(NumberKeypadPostPay_bk20180415.getInputField(keypad).getText().toString() + "*");
        }
    }
}
