package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * Observes touches without acting on them; the action value is read but not used.
 */
public class SoundTouchListener implements View.OnTouchListener {

    public final NumSixInputActivity activity;

    public SoundTouchListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN)
        {
            motionEvent.getAction();
        }
        // Returning false never consumes the touch, so click listeners on the view still fire.
        return false;
    }
}
