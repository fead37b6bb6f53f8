/*
 * Confirms entry: when the length check passes, it clears the keypad-visible flag, returns the
 * result of changeText under the PASSWORD extra with RESULT_OK and finishes the activity.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

/**
 * Return the user-entered password to the activity that called keypad.
 */
public class KeyPadCertPass20151123BkClosure2 implements View.OnClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure2(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An invalid length does nothing, so the keypad stays open for more input.
        if (KeyPadCertPass_20151123_bk.isLengthValid(activity)) {
            HostActivity.keypadVisible = false;
            Intent clsIntent = new Intent();
            clsIntent.putExtra("PASSWORD", activity.changeText());
            activity.setResult(Activity.RESULT_OK, clsIntent);
            activity.finish();
        }
    }
}
