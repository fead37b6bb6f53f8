/*
 * Click handler that adds one character. It appends the tagged key's code from the first code
 * table to the encoded input for the current keyboard mode, and passes the matching asdf label to
 * the activity.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure11 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure11(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        // Once the visible text reaches the maximum length, the click is dropped before the
        // encoded input changes.
        if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return;

        KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
                + KeyPadCertPassPostPay.getFirstEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

        activity.onCharKeyClicked(KeyPadCertPassPostPay.getAsdfLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);
    }
}
