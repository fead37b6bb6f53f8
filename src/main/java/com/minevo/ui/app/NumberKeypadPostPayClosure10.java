/*
 * Long-press listener that empties the keypad's typed text and its visible field together.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure10
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure10(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        NumberKeypadPostPay.setTypedText(keypad, "");
        NumberKeypadPostPay.getInputField(keypad).setText("");
        // False leaves the press unconsumed, so a click listener on the view may still run on
        // release.
        return false;
    }
}
