/*
 * Cancel handler: clears the shared keypad-showing flag, sets RESULT_CANCELED without an intent,
 * and closes the activity.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPassPostPayClosure6 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure6(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void onClick(View v) {
        HostActivity.keypadShowing = false;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
