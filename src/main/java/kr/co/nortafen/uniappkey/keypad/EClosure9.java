/*
 * Touch listener that reads the event's action but acts on no action, and always returns false, so
 * each touch goes on to the view's own handling.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

public class EClosure9 implements View.OnTouchListener {
    public final SecureKeyPadActivity activity;

    public EClosure9(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 0) {
            motionEvent.getAction();
        }
        return false;
    }
}
