/*
 * Touch handler for a fourth-row key that types on press rather than on click. It returns false
 * every time, so the event is never consumed.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class OClosure11 implements View.OnTouchListener {
    public final KeyPadActivity2 activity;

    public OClosure11(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On ACTION_DOWN it shows the key's preview, appends the label for the current mode and
        // the Integer tag, and plays the key sound, unless the field is already full.
        if (motionEvent.getAction() == 0) {
            if (KeyPadActivity2.getInputField(this.activity).getText().length() >= this.activity.maxLength) {
                return false;
            }
            KeyPadActivity2.getFourthRowPreviews(this.activity)[((Integer) view.getTag()).intValue()].setVisibility(0);
            this.activity.appendChar(KeyPadActivity2.getFourthRowLabels(this.activity)[KeyPadActivity2.getKeyMode(this.activity)][((Integer) view.getTag()).intValue()]);
            this.activity.playSound();
        } else if (motionEvent.getAction() == 1) {
            KeyPadActivity2.getFourthRowPreviews(this.activity)[((Integer) view.getTag()).intValue()].setVisibility(4);
        }
        return false;
    }
}
