package com.minevo.ui.app;

import android.view.View;

/**
 * Defines the action for clicking the space button.
 */
public class KeyPadCertPass20151123BkClosure15 implements View.OnClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure15(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Space adds a two-character encoded chunk, matching the two characters the delete key
        // trims for each shown character. A full field drops the press, as for the other keys.
        if (KeyPadCertPass_20151123_bk.getInputField(activity).getText().length() >= KeyPadCertPass_20151123_bk.getMaxLength(activity))
            return;
        KeyPadCertPass_20151123_bk.setEncodedPassword(activity, KeyPadCertPass_20151123_bk.getEncodedPassword(activity) + "IA");
        activity.onCharKeyClicked(" ");
    }
}
