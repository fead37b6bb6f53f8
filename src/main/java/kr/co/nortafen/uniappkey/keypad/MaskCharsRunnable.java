/*
 * Redraws the password field as mask characters, one for each character the keypad control holds,
 * instead of showing the typed text.
 */
package kr.co.nortafen.uniappkey.keypad;

import common.util.text.helper.DebugLog;

public class MaskCharsRunnable implements Runnable {

    public final QwertyCertPassActivity activity;

    public MaskCharsRunnable(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first means the field ends up with only the masks the loop adds, not old text
        // plus new.
        QwertyCertPassActivity.getPasswordField(this.activity).setText("");
        // Refill the field with the mask character up to the current input length
        int i = 0;
        while (i < QwertyCertPassActivity.getKeyPadControl(this.activity).m_nInputLength) {
            StringBuilder sb = new StringBuilder(String.valueOf(QwertyCertPassActivity.getPasswordField(this.activity).getText().toString()));
            // appendMaskChar's return value becomes the next index, and the loop ends only once it
            // reaches m_nInputLength. With 0 stored characters the field stays empty.
            i = DebugLog.appendMaskChar(sb, this.activity.maskChar, QwertyCertPassActivity.getPasswordField(this.activity), i, 1);
        }
    }
}
