package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure23 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure23(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unlike the click version, this path does not check the length limit before appending.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity) + "IA");
            activity.onCharKeyClicked(" ");
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {}
        return false;
    }
}
