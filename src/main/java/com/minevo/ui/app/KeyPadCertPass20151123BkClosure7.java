/*
 * Handles touches on number-card keys. A press lights the key's row 1 icon, adds its chunk from
 * numberUpperTable to the encoded password and sends its character from numberTable to the
 * activity, and a release hides the icon. With masking on, a press also shows a row 3 icon at the
 * index randomIndexFor returns, kept in lastKeyIndex for the release.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Defines the action for touching from the number card
 */
public class KeyPadCertPass20151123BkClosure7 implements View.OnTouchListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure7(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A full field returns before any icon, text or sound changes; a later release only
            // hides the key's icon, which is already invisible.
            if (KeyPadCertPass_20151123_bk.getInputField(activity).getText().length() >= KeyPadCertPass_20151123_bk.getMaxLength(activity))
                return false;
            KeyPadCertPass_20151123_bk.getRow1Icons(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.VISIBLE);
            // Mode and tag select matching cells, so mode 2 and tag 0 append
            // numberUpperTable[2][0] and show numberTable[2][0].
            KeyPadCertPass_20151123_bk.setEncodedPassword(activity, KeyPadCertPass_20151123_bk.getEncodedPassword(activity)
                    + KeyPadCertPass_20151123_bk.getNumberUpperTable(activity)[KeyPadCertPass_20151123_bk.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
            activity.onCharKeyClicked(KeyPadCertPass_20151123_bk.getNumberTable(activity)[KeyPadCertPass_20151123_bk.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
            if (KeyPadCertPass_20151123_bk.isMasked(activity)) {
                // The index is stored before it is used, so the ACTION_UP branch hides the same
                // row 3 icon shown here.
                KeyPadCertPass_20151123_bk.setLastKeyIndex(activity, KeyPadCertPass_20151123_bk.randomIndexFor(activity, 3));
                KeyPadCertPass_20151123_bk.getRow3Icons(activity)[KeyPadCertPass_20151123_bk.getLastKeyIndex(activity)].setVisibility(View.VISIBLE);
            }
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyPadCertPass_20151123_bk.getRow1Icons(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.INVISIBLE);
            if (KeyPadCertPass_20151123_bk.isMasked(activity))
                KeyPadCertPass_20151123_bk.getRow3Icons(activity)[KeyPadCertPass_20151123_bk.getLastKeyIndex(activity)].setVisibility(View.INVISIBLE);
        }
        // Not consuming the event lets the view keep its own touch handling.
        return false;
    }
}
