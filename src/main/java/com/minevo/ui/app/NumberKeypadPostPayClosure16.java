/*
 * Long-press listener that clears both the keypad's typed text and the text shown in its field.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure16
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure16(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        NumberKeypadPostPay.setTypedText(keypad, "");
        NumberKeypadPostPay.getInputField(keypad).setText("");
        // Returning false leaves the long press unconsumed, so a click listener on the view may
        // still fire on release.
        return false;
    }
}
