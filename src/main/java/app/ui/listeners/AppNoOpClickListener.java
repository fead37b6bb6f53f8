/*
 * Dialog button handler that does nothing on click and ignores the activity passed to its
 * constructor.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassAppActivity;

public class AppNoOpClickListener implements DialogInterface.OnClickListener {
    public AppNoOpClickListener(final IOnePassAppActivity activity) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
