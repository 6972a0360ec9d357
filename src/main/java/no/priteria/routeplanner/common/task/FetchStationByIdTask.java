/*
 * Looks up a station by id in the background and hands the first match to a listener on the UI
 * thread. The listener is always called, with null when nothing matched or the lookup failed.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;

public class FetchStationByIdTask extends AsyncTask<String, Void, Station> {
    private static final String TAG = FetchStationByIdTask.class.getName();

    public interface Listener {
        void stationLoaded(Station station);
    }

    private Listener listener;

    public FetchStationByIdTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Station doInBackground(String... params) {
        try {
            DataManager dataManager = DataManager.getInstance();
            List<Station> stations = dataManager.getStationsById(params[0]);
            // The lookup returns a list; only its first element is used, and any further matches
            // are dropped.
            return (stations != null && !stations.isEmpty()) ? stations.get(0) : null;
        } catch (DataException e) {
            Log.e(TAG, "Error loading station with id: " + params[0], e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Station station) {
        // The listener runs even for a null station, so callers must handle null.
        this.listener.stationLoaded(station);
    }



}
