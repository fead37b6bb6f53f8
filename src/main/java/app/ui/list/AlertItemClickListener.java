/*
 * Opens the detail of one alert row when it is tapped, passing that alert's regDate as its key to
 * the push message activity.
 */
package app.ui.list;

import android.view.View;

import app.alert.data.AlertRecord;

import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class AlertItemClickListener implements View.OnClickListener {

    public final AlertAdapter adapter;
    public final AlertRecord item;

    public AlertItemClickListener(AlertAdapter adapter, AlertRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AlertAdapter.AlertListener listener = adapter.listener;
        if (listener != null) {
            // The adapter's listener must be that activity, because any other implementation fails
            // this cast.
            IOnePassPushMessageActivity activity = (IOnePassPushMessageActivity) listener;
            activity.openDetail(item.regDate);
        }
    }
}
