/*
 * Reacts to a toggle by switching the keyboard mode: checked selects mode 1 and unchecked selects
 * mode 0. It then redraws all four key rows so the labels match the new mode.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPassPostPayClosure18 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure18(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundTok();

        if (isChecked) {
            KeyPadCertPassPostPay.setKeyboardMode(activity, 1);
        } else {
            KeyPadCertPassPostPay.setKeyboardMode(activity, 0);
        }

        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
