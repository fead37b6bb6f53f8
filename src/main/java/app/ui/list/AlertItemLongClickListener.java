/*
 * Handles a long press on an alert row by opening a confirm dialog. Its delete button runs
 * AlertHistoryDeleteListener for this record, and its cancel button runs
 * PushMessageDismissListener.
 */
package app.ui.list;

import android.view.View;

import app.alert.data.AlertRecord;
import app.ui.listeners.AlertHistoryDeleteListener;
import app.ui.listeners.PushMessageDismissListener;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class AlertItemLongClickListener implements View.OnLongClickListener {

    public final AlertAdapter adapter;
    public final AlertRecord item;

    public AlertItemLongClickListener(AlertAdapter adapter, AlertRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertAdapter.AlertListener listener = adapter.listener;
        if (listener != null) {
            IOnePassPushMessageActivity activity = (IOnePassPushMessageActivity) listener;
            // Arguments go in this order: title, message, confirm label and its handler, then
            // cancel label and its handler. With no listener, nothing is shown and the press is
            // not consumed.
            activity.presenter.showConfirm(activity.getString(R.string.activity_push_message_delete_title),
                    activity.getString(R.string.activity_push_message_delete),
                    activity.getString(R.string.ionepass_del), new AlertHistoryDeleteListener(activity, item),
                    activity.getString(R.string.ionepass_cancel), new PushMessageDismissListener(activity));
        }
        // Returning true consumes the long press once the dialog opens, so the row's click
        // handling does not also run.
        return listener != null;
    }
}
