/*
 * Backspace on click: removes the last character of the visible text and the last two characters
 * of the encoded input.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure15 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure15(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        // An empty field returns here, which also keeps both substring bounds from going negative.
        if (KeyPadCertPassPostPay.getInputField(activity).getText().length() == 0) return;

        // Two encoded characters are trimmed for every visible character. The space key's fixed
        // code, for example, is two characters long.
        KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity).substring(0, KeyPadCertPassPostPay.getEncodedInput(activity).length() - 2));
        KeyPadCertPassPostPay.getInputField(activity).setText(KeyPadCertPassPostPay.getInputField(activity).getText().subSequence(0, KeyPadCertPassPostPay.getInputField(activity).getText().length() - 1));
    }
}
