/*
 * Sets keyboard mode 1 when the shift toggle is checked and mode 0 when it is unchecked. It plays
 * the key sound, then rebuilds all four key rows so their labels follow the new mode.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

public class RandomShiftCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final QwertyCertPassActivity activity;

    public RandomShiftCheckedListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.playTock();
        // Unchecking always lands on mode 0, whatever the mode was before.
        QwertyCertPassActivity.setKeyboardMode(this.activity, isChecked ? 1 : 0);
        this.activity.buildNumberRow();
        this.activity.buildUpperRow();
        this.activity.buildMiddleRow();
        this.activity.buildBottomRow();
    }
}
