/*
 * Backspace on touch-down, using the same trimming as the click version. Two encoded characters
 * and one visible character are removed per press.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure16 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure16(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The sound plays before the empty check, so pressing with an empty field still clicks
            // audibly.
            activity.soundTok();
            if (KeyPadCertPassPostPay.getInputField(activity).getText().length() == 0) return false;

            // Encoded input is trimmed first and the text after it, both derived from their
            // current lengths.
            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity).substring(0, KeyPadCertPassPostPay.getEncodedInput(activity).length() - 2));
            KeyPadCertPassPostPay.getInputField(activity).setText(KeyPadCertPassPostPay.getInputField(activity).getText().subSequence(0, KeyPadCertPassPostPay.getInputField(activity).getText().length() - 1));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {}

        // Returning false lets the view's normal click processing continue after the touch.
        return false;
    }
}
