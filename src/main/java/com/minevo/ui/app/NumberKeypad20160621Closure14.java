/*
 * Touch listener that observes touches on a keypad view without acting on them.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypad20160621Closure14 implements View.OnTouchListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure14(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() != 0) {
            ev.getAction();
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still receive the touch.
        return false;
    }
}
