/*
 * Forwards a digit key's click, with the clicked view, to the activity's digit handler.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class DigitClickListener implements View.OnClickListener {

    public final NumSixInputActivity activity;

    public DigitClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDigitClick(view);
    }
}
