/*
 * Touch listener that reads the event's action but returns false in every case. The touch then
 * still reaches the view's own handling, including its click and long-click listeners.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadPostPayClosure14
        implements View.OnTouchListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure14(NumberKeypadPostPay keypad) {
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
