/*
 * Click handler that adds one character. It appends the tagged key's code from the fourth code
 * table for the current keyboard mode and hands the matching zxcv label to the activity.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure13 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure13(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        // The length check comes first, so a full field leaves both the encoded input and the text
        // untouched.
        if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return;

        KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
                + KeyPadCertPassPostPay.getFourthEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

        activity.onCharKeyClicked(KeyPadCertPassPostPay.getZxcvLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);
    }
}
