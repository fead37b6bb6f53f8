/*
 * Touch listener whose press and release branches are both empty. It returns false, so every touch
 * passes through to the view unchanged.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure19 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure19(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }

        return false;
    }
}
