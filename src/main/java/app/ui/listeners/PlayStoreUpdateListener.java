/*
 * Store button of the optional update dialog. It dismisses the dialog, opens this app's store page
 * and finishes the activity, so choosing the store ends the session just like the forced path.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PlayStoreUpdateListener implements DialogInterface.OnClickListener {
    private final AppVersionListener versionListener;

    public PlayStoreUpdateListener(final AppVersionListener versionListener) {
        this.versionListener = versionListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        final Activity activity = versionListener.activity;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=".concat(activity.getPackageName())));
        activity.startActivity(intent);
        activity.finish();
    }
}
