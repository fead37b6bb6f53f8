/*
 * Switches between keyboard modes 0 and 1 as the shift toggle changes, then redraws every row.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

/**
 * Activate or deactivate uppercase characters.
 */
public class KeyPadCertPass20151123BkClosure13 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure13(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundTok();
        // The mode is the first index into the key tables, so all four rows are redrawn after it
        // changes to show labels for the new mode.
        KeyPadCertPass_20151123_bk.setKeyboardMode(activity, isChecked ? 1 : 0);
        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
