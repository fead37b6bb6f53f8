/*
 * Deletes the last entered character, trimming the shown text and the encoded password together.
 */
package com.minevo.ui.app;

import android.view.View;

/**
 * Defines the action for clicking the delete button.
 */
public class KeyPadCertPass20151123BkClosure11 implements View.OnClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure11(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty field returns at once, so nothing is trimmed.
        if (KeyPadCertPass_20151123_bk.getInputField(activity).getText().length() == 0)
            return;

        // Each shown character matches a two-character encoded chunk, so two characters are cut
        // here and one below; a six-character encoded value with field "abc" becomes four
        // characters and "ab".
        KeyPadCertPass_20151123_bk.setEncodedPassword(activity,
                KeyPadCertPass_20151123_bk.getEncodedPassword(activity).substring(0, KeyPadCertPass_20151123_bk.getEncodedPassword(activity).length() - 2));
        KeyPadCertPass_20151123_bk.getInputField(activity).setText(KeyPadCertPass_20151123_bk.getInputField(activity).getText()
                .subSequence(0, KeyPadCertPass_20151123_bk.getInputField(activity).getText().length() - 1));
    }
}
