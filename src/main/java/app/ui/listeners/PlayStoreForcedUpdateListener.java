/*
 * Store button of the forced update dialog. It dismisses the dialog, opens the store page for this
 * app's package through a market URI and finishes the activity, so the activity does not stay open
 * behind the store.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreForcedUpdateListener implements DialogInterface.OnClickListener {
    private final AppVersionListener listener;

    public PlayStoreForcedUpdateListener(final AppVersionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        final Activity activity = listener.activity;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name comes from the running app, so the URI always points at this app's own
        // listing.
        intent.setData(Uri.parse("market://details?id=".concat(activity.getPackageName())));
        activity.startActivity(intent);
        activity.finish();
    }
}
