package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * This touch handler has no effect; it always returns false, so normal touch handling goes on.
 */
public class OClosure25 implements View.OnTouchListener {
    public final KeyPadActivity2 activity;

    public OClosure25(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            return false;
        }
        motionEvent.getAction();
        return false;
    }
}
