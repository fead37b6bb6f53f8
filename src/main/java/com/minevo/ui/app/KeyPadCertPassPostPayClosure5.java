/*
 * Confirm handler with the same flow as the other confirm button. On valid input it clears the
 * keypad-showing flag, returns changeText() as the PASSWORD extra with RESULT_OK, and finishes.
 * Invalid input changes nothing.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassPostPayClosure5 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure5(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        if (KeyPadCertPassPostPay.isInputValid(activity)) {
            HostActivity.keypadShowing = false;
            Intent mIntent = new Intent();
            mIntent.putExtra("PASSWORD", activity.changeText());
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
    }
}
