/*
 * Closes the keypad activity, reporting RESULT_OK with an Intent that carries no extras.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Intent;

public class ResultRunnable implements Runnable {

    public final NumSixInputActivity activity;

    public ResultRunnable(NumSixInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent();
        // The result must be set before finish so it reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
