/*
 * Touch handler for backspace that acts on press. On ACTION_DOWN it plays the key sound even when
 * the field is empty; if text exists, it then removes the last character from both the input
 * buffer and the field. Every other action does nothing, and false is always returned.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class OClosure19 implements View.OnTouchListener {
    public final KeyPadActivity2 activity;

    public OClosure19(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.activity.playSound();
            if (KeyPadActivity2.getInputField(this.activity).getText().length() == 0) {
                return false;
            }
            KeyPadActivity2.getInputBuffer(this.activity).delChar();
            KeyPadActivity2.getInputField(this.activity).setText(KeyPadActivity2.getInputField(this.activity).getText().subSequence(0, KeyPadActivity2.getInputField(this.activity).getText().length() - 1));
        } else {
            motionEvent.getAction();
        }
        return false;
    }
}
