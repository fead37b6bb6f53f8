/*
 * Close button of the forced update dialog. It dismisses the dialog and finishes the activity held
 * by the version listener, without updating.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class ForcedUpdateCloseListener implements DialogInterface.OnClickListener {
    private final AppVersionListener listener;

    public ForcedUpdateCloseListener(final AppVersionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        listener.activity.finish();
    }
}
