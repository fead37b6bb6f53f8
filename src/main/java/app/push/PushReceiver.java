/*
 * Passes a push notice's registration date from sendRegDateBroadcast to the screen that registered
 * this receiver with a listener. setPackage limits delivery to receivers inside the app's own
 * package.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells a screen that a push notice was stored, with its registration date.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH = "kr.co.solveza.ionepass.ACTION_PUSH";
    public static final String EXTRA_REGDATE = "PUSH_REGDATE";

    public interface RegDateListener {
        void onRegDateReceived(String regDate);
    }

    public final RegDateListener listener;

    public PushReceiver(RegDateListener listener) {
        this.listener = listener;
    }

    public static void sendRegDateBroadcast(Context context, String regDate) {
        Intent intent = new Intent(ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGDATE, regDate);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener or another action is ignored; the date passed on is null when the extra
        // is missing.
        if (listener != null && ACTION_PUSH.equals(intent.getAction())) {
            listener.onRegDateReceived(intent.getStringExtra(EXTRA_REGDATE));
        }
    }
}
