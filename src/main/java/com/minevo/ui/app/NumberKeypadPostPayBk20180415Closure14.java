/*
 * Touch listener that reads the event's action but returns false whatever it is. The touch then
 * goes on to the view's own handling, including its click and long-click listeners.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadPostPayBk20180415Closure14
        implements View.OnTouchListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure14(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() != 0) {
            paramMotionEvent.getAction();
        }
        return false;
    }
}
