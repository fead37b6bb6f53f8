/*
 * Puts the keyboard into mode 2 while the special toggle is on and back into mode 0 when it is
 * off, then redraws all four rows.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

/**
 * Activate or deactivate special characters.
 */
public class KeyPadCertPass20151123BkClosure14 implements CompoundButton.OnCheckedChangeListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure14(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.soundTok();
        if (isChecked) {
            // Shift is unchecked and disabled while special mode is on; if unchecking it fires a
            // listener that changes the mode, setting 2 next still wins.
            KeyPadCertPass_20151123_bk.getBtnToggleShift(activity).setChecked(false);
            KeyPadCertPass_20151123_bk.getBtnToggleShift(activity).setEnabled(false);
            KeyPadCertPass_20151123_bk.setKeyboardMode(activity, 2);
        } else {
            KeyPadCertPass_20151123_bk.getBtnToggleShift(activity).setEnabled(true);
            // Turning special off always returns to mode 0, matching shift, which was left
            // unchecked.
            KeyPadCertPass_20151123_bk.setKeyboardMode(activity, 0);
        }
        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
