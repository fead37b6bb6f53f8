/*
 * Watches touches on the sound switch without acting on them. Every event returns false, so the
 * switch's own handling, including its checked change, still runs.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class SoundTouchListener implements View.OnTouchListener {

    public final Activity activity;

    public SoundTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != 0) {
            event.getAction();
        }
        return false;
    }
}
