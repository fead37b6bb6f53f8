/*
 * Clears all keypad input on a long press of delete, then redraws the dots from the now-empty
 * input length.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class DeleteLongClickListener implements View.OnLongClickListener {

    public final NumSixInputActivity activity;

    public DeleteLongClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        NumSixInputActivity.getKeyPad(activity).clearChar();
        NumSixInputActivity.setFilledDots(activity, NumSixInputActivity.getKeyPad(activity).m_nInputLength);
        // Returning false leaves the long press unconsumed, so the normal delete click also fires.
        return false;
    }
}
