/*
 * Confirm listener for NumSixInputActivity. Only when the static validateInput check on the
 * activity passes does it set RESULT_OK with an empty Intent and finish the activity; a failed
 * check leaves the activity open.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class NumSixConfirmClickListener implements View.OnClickListener {

    public final NumSixInputActivity activity;

    public NumSixConfirmClickListener(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NumSixInputActivity.validateInput(activity)) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
