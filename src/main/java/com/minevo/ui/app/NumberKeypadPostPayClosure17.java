/*
 * Runnable that redraws the keypad's input field as one asterisk for each character of the typed
 * text.
 */
package com.minevo.ui.app;

public class NumberKeypadPostPayClosure17
        implements Runnable {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure17(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    // Shows one asterisk per typed character in the input field.
    @Override
    public void run() {
        // Clearing first makes the loop start from nothing, so empty typed text leaves the field
        // blank.
        NumberKeypadPostPay.getInputField(keypad).setText("");
        for (int i = 0; i < NumberKeypadPostPay.getTypedText(keypad).length(); i = 1 + i) {
            // Each pass reads the field back and appends one asterisk, so three typed characters
            // give "***".
            NumberKeypadPostPay.getInputField(keypad).setText(NumberKeypadPostPay.getInputField(keypad).getText().toString() + "*");
        }
    }
}
