/*
 * Handles a tap on the delete key by playing the activity's key tick, then letting the activity
 * remove input.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    public final NumSixInputActivity activity;

    public DeleteClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playTick();
        activity.onDeleteClick();
    }
}
