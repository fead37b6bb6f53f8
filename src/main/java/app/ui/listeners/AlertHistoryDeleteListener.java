/*
 * Dialog click handler that deletes from the alertHistory table every row whose regDate matches
 * the given record, then asks the activity's view model to reload its cards.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.alert.data.AlertDatabase;
import app.alert.data.AlertRecord;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class AlertHistoryDeleteListener implements DialogInterface.OnClickListener {
    private final IOnePassPushMessageActivity activity;
    private final AlertRecord entry;

    public AlertHistoryDeleteListener(final IOnePassPushMessageActivity activity, final AlertRecord entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final AlertDatabase alarmDb = activity.alarmDb;
        if (alarmDb == null) {
            // throw null raises a NullPointerException when the activity has no database.
            throw null;
        }
        try {
            // regDate is bound as a string argument, so all rows sharing that value go. A failure
            // is only printed, and the reload below still runs.
            alarmDb.database.delete("alertHistory", "regDate = ?", new String[]{String.valueOf(entry.regDate)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.viewModel.loadCards(activity);
    }
}
