/*
 * Gives screens a small facade over the shared AlertDatabase instance: it loads unread alerts,
 * turning any failure into an empty list, looks one alert up by regDate, and marks one alert read.
 */
package app.alert.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AlertLoader {
    public Context context;

    public AlertLoader(Context context) {
        this.context = context;
    }

    public List<AlertRecord> loadUnreadAlerts() {
        try {
            AlertDatabase db = AlertDatabase.getInstance(context);
            return db.getUnreadAlerts();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public AlertRecord findAlert(String regDate) {
        return AlertDatabase.getInstance(context).findByRegDate(regDate);
    }

    /**
     * Marks the alert as read.
     */
    public boolean updateAlert(AlertRecord alert) {
        // Set before the update because markAsRead writes the record's own readYn value.
        alert.readYn = "Y";
        return AlertDatabase.getInstance(context).markAsRead(alert);
    }
}
