/*
 * Confirm handler. When the activity reports valid input, it clears the shared keypad-showing flag
 * and returns the result of changeText() as the PASSWORD extra with RESULT_OK, then finishes.
 * Invalid input leaves the screen open with no feedback here.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassPostPayClosure2 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure2(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        if (KeyPadCertPassPostPay.isInputValid(activity)) {
            // The static flag is cleared before finishing so other code sees the keypad as closed.
            HostActivity.keypadShowing = false;
            Intent mIntent = new Intent();
            mIntent.putExtra("PASSWORD", activity.changeText());
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
    }
}
