/*
 * Continue button of the optional update dialog. It skips the update and resumes startup by
 * refreshing customer images, the same step taken when no update is needed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.AppMainActivity;

public class UpdateContinueListener implements DialogInterface.OnClickListener {
    private final AppVersionListener listener;

    public UpdateContinueListener(final AppVersionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppMainActivity.updateCustomerImages(listener.activity);
    }
}
