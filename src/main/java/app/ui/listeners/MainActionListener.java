package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassMainActivity;

/**
 * Dialog button handler that forwards a click to the main activity's onDialogConfirm, whichever
 * button was pressed.
 */
public class MainActionListener implements DialogInterface.OnClickListener {
    private final IOnePassMainActivity activity;

    public MainActionListener(final IOnePassMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.onDialogConfirm();
    }
}
