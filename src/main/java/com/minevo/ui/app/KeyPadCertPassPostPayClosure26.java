/*
 * Click handler that plays the key sound and redraws all four key rows without changing mode or
 * input.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure26 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure26(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        activity.soundTok();

        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
