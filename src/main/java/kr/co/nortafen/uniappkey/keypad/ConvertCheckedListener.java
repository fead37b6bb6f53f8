/*
 * Switches the keypad between letters and special characters when the conversion toggle changes.
 * Checking it sets keyboard mode 2 and unchecks and disables shift. Unchecking it re-enables shift
 * and goes back to mode 0, so shift starts off. All four key rows are then rebuilt, and the
 * toggle's accessibility description is updated to name the mode it would switch to next.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

public class ConvertCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final QwertyCertPassActivity activity;

    public ConvertCheckedListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key sound plays before any mode change.
        this.activity.playTock();

        if (isChecked) {
            // Disable SHIFT (caps lock).
            QwertyCertPassActivity.getShiftButton(this.activity).setChecked(false);
            QwertyCertPassActivity.getShiftButton(this.activity).setEnabled(false);
            QwertyCertPassActivity.setKeyboardMode(this.activity, 2);
        } else {
            // Enable SHIFT (caps lock).
            QwertyCertPassActivity.getShiftButton(this.activity).setEnabled(true);
            QwertyCertPassActivity.setKeyboardMode(this.activity, 0);
        }

        // The rows are rebuilt after setKeyboardMode, so the rebuild sees the new mode.
        this.activity.buildNumberRow();
        this.activity.buildUpperRow();
        this.activity.buildMiddleRow();
        this.activity.buildBottomRow();

        // In mode 2 special characters are showing, so the description names the switch back to
        // letters. In other modes it names the special-character switch. Any language other than
        // "en" gets the non-English strings.
        if (this.activity.m_currentLanguage.equals("en")) {
            if (QwertyCertPassActivity.getKeyboardMode(this.activity) == 2) {
                QwertyCertPassActivity.getCharToggle(this.activity).setContentDescription("English conversion button");
            } else {
                QwertyCertPassActivity.getCharToggle(this.activity).setContentDescription("Special chatacter conversion button");
            }
        } else {
            if (QwertyCertPassActivity.getKeyboardMode(this.activity) == 2) {
                QwertyCertPassActivity.getCharToggle(this.activity).setContentDescription("\ubb38\uc790\uc804\ud658 \ubc84\ud2bc");
            } else {
                QwertyCertPassActivity.getCharToggle(this.activity).setContentDescription("\ud2b9\uc218\ubb38\uc790 \ubc84\ud2bc");
            }
        }
    }
}
