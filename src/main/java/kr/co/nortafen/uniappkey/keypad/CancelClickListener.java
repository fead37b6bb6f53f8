/*
 * Closes the hosting activity with RESULT_CANCELED and no result data when clicked. It accepts any
 * Activity, not only the keypad screen.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final Activity activity;

    public CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
