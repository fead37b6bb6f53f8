/*
 * Clears the whole entry on a long press, emptying the encoded password and the shown text
 * together.
 */
package com.minevo.ui.app;

import android.view.View;

/**
 * Defines the action for long clicking the delete button.
 */
public class KeyPadCertPass20151123BkClosure12 implements View.OnLongClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure12(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        KeyPadCertPass_20151123_bk.setEncodedPassword(activity, "");
        KeyPadCertPass_20151123_bk.getInputField(activity).setText("");
        // Returning false leaves the long click unconsumed, so the view may still deliver a normal
        // click on release.
        return false;
    }
}
