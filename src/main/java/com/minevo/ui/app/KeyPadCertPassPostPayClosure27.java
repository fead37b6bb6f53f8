/*
 * On touch-down, plays the key sound and redraws all four key rows. It does this on each press
 * rather than on a completed click, and returns false so the view's click handling still follows.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure27 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure27(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.soundTok();

            activity.setUIFirstRow();
            activity.setUISecondRow();
            activity.setUIThirdRow();
            activity.setUIFourthRow();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {}

        return false;
    }
}
