/*
 * Rebuilds the number, upper, middle and bottom key rows on click. The keyboard mode, the keypad
 * control and the entered text are left as they are.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {

    public final QwertyCertPassActivity activity;

    public ResetClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.buildNumberRow();
        this.activity.buildUpperRow();
        this.activity.buildMiddleRow();
        this.activity.buildBottomRow();
    }
}
