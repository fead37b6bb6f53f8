/*
 * loadCards reads the alerts on the calling thread and publishes them with setValue, which
 * LiveData allows only on the main thread.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.alert.data.AlertDatabase;
import app.alert.data.AlertRecord;

/**
 * The push inbox rows, newest first; a failed read gives an empty list.
 */
public class CardListViewModel extends ViewModel {
    public MutableLiveData<List<AlertRecord>> cards = new MutableLiveData<>();

    public void loadCards(Context context) {
        List<AlertRecord> alerts;
        try {
            alerts = AlertDatabase.getInstance(context).getAllAlerts();
        } catch (Exception e) {
            // Any exception becomes an empty list, so observers see an empty inbox and not the
            // previous value.
            alerts = new ArrayList<>();
        }
        cards.setValue(alerts);
    }
}
