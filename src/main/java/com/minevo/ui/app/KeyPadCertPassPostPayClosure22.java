/*
 * Space key on click: appends a fixed two-character code to the encoded input, adds a space
 * through the activity, and plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure22 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure22(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        // A full field drops the press before anything changes, including the sound.
        if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return;

        KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity) + "IA");

        activity.onCharKeyClicked(" ");
        activity.soundTok();
    }
}
