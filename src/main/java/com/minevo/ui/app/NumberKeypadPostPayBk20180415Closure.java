/*
 * Long-press listener for a keypad that swallows the long press without acting on it.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        // True marks the long press as consumed.
        return true;
    }
}
