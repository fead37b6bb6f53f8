/*
 * Reacts to a toggle by switching between mode 2 and mode 0, then redraws all four rows. While
 * mode 2 is active the shift toggle is forced off and disabled, and unchecking re-enables shift
 * while returning to mode 0.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPassPostPayClosure20 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure20(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundTok();

        if (isChecked) {
            // Shift is unchecked before the mode is set to 2, so the final mode stays 2 even if
            // unchecking shift changes the mode through its own listener.
            KeyPadCertPassPostPay.getShiftToggle(activity).setChecked(false);
            KeyPadCertPassPostPay.getShiftToggle(activity).setEnabled(false);
            KeyPadCertPassPostPay.setKeyboardMode(activity, 2);
        } else {
            // Shift is re-enabled but left unchecked, which matches the mode 0 set next.
            KeyPadCertPassPostPay.getShiftToggle(activity).setEnabled(true);
            KeyPadCertPassPostPay.setKeyboardMode(activity, 0);
        }

        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
