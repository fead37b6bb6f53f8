/*
 * Handles touches on fourth-row keys. A press lights the key's row 4 icon, appends its encoded
 * chunk to the password and passes its shown character to the activity, and a release hides that
 * icon. On a masked keypad a press also lights a row 2 icon at the index randomIndexFor returns
 * and stores that index, so the release hides the same icon.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Defines the action for touching from the fourth row
 */
public class KeyPadCertPass20151123BkClosure10 implements View.OnTouchListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure10(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyPadCertPass_20151123_bk.getInputField(activity).getText().length() >= KeyPadCertPass_20151123_bk.getMaxLength(activity))
                return false;
            KeyPadCertPass_20151123_bk.getRow4Icons(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.VISIBLE);
            // The Integer view tag indexes both the icon array and the second level of each table,
            // and the keyboard mode the first level; mode 1 and tag 3 give specialTable[1][3] for
            // the password and zxcvTable[1][3] for the field.
            KeyPadCertPass_20151123_bk.setEncodedPassword(activity, KeyPadCertPass_20151123_bk.getEncodedPassword(activity)
                    + KeyPadCertPass_20151123_bk.getSpecialTable(activity)[KeyPadCertPass_20151123_bk.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
            activity.onCharKeyClicked(KeyPadCertPass_20151123_bk.getZxcvTable(activity)[KeyPadCertPass_20151123_bk.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
            if (KeyPadCertPass_20151123_bk.isMasked(activity)) {
                // The index is stored before it is read here and again on ACTION_UP, so both steps
                // use the same row 2 icon.
                KeyPadCertPass_20151123_bk.setLastKeyIndex(activity, KeyPadCertPass_20151123_bk.randomIndexFor(activity, 2));
                KeyPadCertPass_20151123_bk.getRow2Icons(activity)[KeyPadCertPass_20151123_bk.getLastKeyIndex(activity)].setVisibility(View.VISIBLE);
            }
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyPadCertPass_20151123_bk.getRow4Icons(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.INVISIBLE);
            if (KeyPadCertPass_20151123_bk.isMasked(activity))
                KeyPadCertPass_20151123_bk.getRow2Icons(activity)[KeyPadCertPass_20151123_bk.getLastKeyIndex(activity)].setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
