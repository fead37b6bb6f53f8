/*
 * Closes the keypad without a result: it clears the keypad-visible flag, sets RESULT_CANCELED with
 * no Intent and finishes the activity.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

/**
 * Defines the action for clicking the cancel button.
 */
public class KeyPadCertPass20151123BkClosure6 implements View.OnClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure6(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag first matches the confirm handlers.
        HostActivity.keypadVisible = false;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
