/*
 * Touch listener attached to keypad views that lets every touch pass through.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadClosure14 implements View.OnTouchListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure14(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() != 0) {
            ev.getAction();
        }
        // Returning false never consumes the event, so click and long-click listeners on the same
        // view still fire.
        return false;
    }
}
