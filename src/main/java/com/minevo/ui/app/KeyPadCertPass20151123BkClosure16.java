/*
 * Redraws all four keyboard rows on a click without changing the keyboard mode.
 */
package com.minevo.ui.app;

import android.view.View;

/**
 * Redraws all keyboard rows.
 */
public class KeyPadCertPass20151123BkClosure16 implements View.OnClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure16(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rows are redrawn from first to fourth, the same order the shift and special toggles use.
        activity.setUIFirstRow();
        activity.setUISecondRow();
        activity.setUIThirdRow();
        activity.setUIFourthRow();
    }
}
