/*
 * Handles a click on the backspace key by removing the last character from both the keypad
 * control's stored input and the visible password field, so that the two stay the same length.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class BackspaceClickListener implements View.OnClickListener {

    public final QwertyCertPassActivity activity;

    public BackspaceClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty field returns here, because subSequence(0, -1) would throw.
        if (QwertyCertPassActivity.getPasswordField(this.activity).getText().length() == 0) {
            return;
        }
        // delChar runs together with the one-character trim below. For example, a field of length
        // 4 becomes length 3 in both places.
        QwertyCertPassActivity.getKeyPadControl(this.activity).delChar();
        QwertyCertPassActivity.getPasswordField(this.activity).setText(QwertyCertPassActivity.getPasswordField(this.activity).getText().subSequence(0, QwertyCertPassActivity.getPasswordField(this.activity).getText().length() - 1));
    }
}
