package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.view.View;

/**
 * Finishes with RESULT_CANCELED and no result Intent, so callers receive null data.
 */
public class CancelClickListener implements View.OnClickListener {

    public final NumSixInputActivity activity;

    public CancelClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
