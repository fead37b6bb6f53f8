/*
 * Long-press listener that empties both the keypad's stored input value and the text shown in its
 * field.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure16
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure16(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        NumberKeypadPostPay_bk20180415.setInputValue(keypad, "");
        NumberKeypadPostPay_bk20180415.getInputField(keypad).setText("");
        // Returning false leaves the long press unconsumed, so a click listener on the view may
        // still fire on release.
        return false;
    }
}
