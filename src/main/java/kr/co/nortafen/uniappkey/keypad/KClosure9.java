/*
 * A touch listener that returns false for every action, ACTION_DOWN (0) included, so touches
 * always pass on to the view's normal handling.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class KClosure9 implements View.OnTouchListener {
    public final KeyPadActivity activity;

    public KClosure9(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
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
