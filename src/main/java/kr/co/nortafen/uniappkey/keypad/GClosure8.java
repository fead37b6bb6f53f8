/*
 * A touch listener that returns false for every event, including ACTION_DOWN (0), so it never
 * consumes a touch and the view's own handling still runs.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class GClosure8 implements View.OnTouchListener {
    public final SecureKeyPadActivity2 activity;

    public GClosure8(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            return false;
        }
        event.getAction();
        return false;
    }
}
