/*
 * Broadcast receiver tied to one activity. When an intent's action is ACTION_AUTH_SUCCESS, it logs
 * the event and finishes that activity. An intent with any other action changes nothing.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.co.solveza.ionepass.activity.IOnePassMainActivity;

public class AuthSuccessReceiver extends BroadcastReceiver {
    private final IOnePassMainActivity activity;

    public AuthSuccessReceiver(final IOnePassMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("ACTION_TID_NOTI".equals(intent.getAction())) {
            intent.getStringExtra("tid");
            intent.getStringExtra("userId");
            intent.getStringExtra("customerCode");
        }

        // equals is called on the literal, so a null action just fails the match.
        if ("ACTION_AUTH_SUCCESS".equals(intent.getAction())) {
            Log.e("TEST", "ACTION_AUTH_SUCCESS");
            activity.finish();
        }
    }
}
