/*
 * Long-press listener that consumes the long press and does nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure4
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure4(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        // Returning true stops any further long-press handling.
        return true;
    }
}
