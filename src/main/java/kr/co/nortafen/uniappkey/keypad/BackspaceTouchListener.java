/*
 * Deletes one character and plays the key sound as soon as the backspace key goes down, instead of
 * waiting for the release.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class BackspaceTouchListener implements View.OnTouchListener {

    public final QwertyCertPassActivity activity;

    public BackspaceTouchListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN. playTock runs before the empty check, so a press on an empty
        // field still plays the sound.
        if (event.getAction() == 0) {
            this.activity.playTock();
            if (QwertyCertPassActivity.getPasswordField(this.activity).getText().length() == 0) {
                return false;
            }
            // delChar and the trim below keep the control and the field the same length. The empty
            // check above keeps subSequence(0, -1) from being reached.
            QwertyCertPassActivity.getKeyPadControl(this.activity).delChar();
            QwertyCertPassActivity.getPasswordField(this.activity).setText(QwertyCertPassActivity.getPasswordField(this.activity).getText().subSequence(0, QwertyCertPassActivity.getPasswordField(this.activity).getText().length() - 1));
        } else {
            event.getAction();
        }
        // Returning false leaves every event unconsumed, so the key's own touch handling still
        // runs.
        return false;
    }
}
