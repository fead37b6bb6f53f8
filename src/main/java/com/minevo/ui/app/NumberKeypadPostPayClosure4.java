/*
 * Long-press listener that consumes the long press and does nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure4
        implements View.OnLongClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure4(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View paramView) {
        // True stops further long-press handling.
        return true;
    }
}
