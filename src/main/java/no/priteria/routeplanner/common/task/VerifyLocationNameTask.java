/*
 * Looks up station names off the UI thread. Each name passed to execute is searched through the
 * DataManager singleton and the name of the first matching station is kept. onPostExecute then
 * hands the collected list to the callback on the UI thread.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;

public class VerifyLocationNameTask extends AsyncTask<String, Void, List<String>> {

    private static final String TAG = VerifyLocationNameTask.class.toString();

    private VerifyLocationIdCallback callback;

    public VerifyLocationNameTask(VerifyLocationIdCallback callback) {
        this.callback = callback;
    }

    public interface VerifyLocationIdCallback {
        void stationsFound(List<String> stations);
    }

    @Override
    protected List<String> doInBackground(String... args) {
        List<String> found = new ArrayList<>();
        for (String stationName : args) {
            try {
                List<Station> stations = DataManager.getInstance().getLocationByName(stationName);
                if (!stations.isEmpty()) {
                    // Only the first match's stored name is kept, and it may differ from the typed
                    // text.
                    found.add(stations.get(0).getName());
                }
            } catch (DataException e) {
                // A failed lookup just drops that name, so the list can be shorter than the input.
                Log.w(TAG, "Data exception occurred", e);
            }
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        callback.stationsFound(strings);
    }
}
