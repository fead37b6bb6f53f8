/*
 * Reset listener: it plays the activity's tick and then has the activity rebuild its bottom key
 * row, in that order.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class NumSixResetClickListener implements View.OnClickListener {

    public final NumSixInputActivity activity;

    public NumSixResetClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playTick();
        activity.buildBottomRow();
    }
}
