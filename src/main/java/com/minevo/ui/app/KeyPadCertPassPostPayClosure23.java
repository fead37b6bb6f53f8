/*
 * Space key on touch-down, doing the same work as the click version. It appends the fixed
 * two-character code, passes a space to the activity and plays the sound, while release does
 * nothing.
 */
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
        // Like the click version, a full field drops the space before anything is appended.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return false;
            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity) + "IA");
            activity.onCharKeyClicked(" ");
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {}
        // Returning false leaves the touch unconsumed, so the view's click listener can also run.
        // If both listeners are attached to one view, a single tap adds two spaces.
        return false;
    }
}
