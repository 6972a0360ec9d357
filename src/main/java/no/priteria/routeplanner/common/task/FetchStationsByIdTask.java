/*
 * Resolves a set of station ids into stations in the background and gives the list to a
 * FetchCallback on the UI thread. Each id contributes at most its first match, in the order of the
 * ids.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;

public class FetchStationsByIdTask extends AsyncTask<String, Void, List<Station>> {
    private static final String TAG = FetchStationsByIdTask.class.getName();

    private FetchCallback callback;

    public FetchStationsByIdTask(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Station> doInBackground(String... ids) {
        try {
            List<Station> stations = new ArrayList<>();
            // Null ids and ids with no match are skipped, so the result can be shorter than the
            // input, or empty.
            for (String id : ids) {
                if (id != null) {
                    List<Station> list = DataManager.getInstance().getStationsById(id);
                    if (list != null && !list.isEmpty()) {
                        stations.add(list.get(0));

                    }
                }
            }
            return stations;
        } catch (DataException e) {
            Log.e(TAG, "Error loading station with id: " + ids[0], e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Station> stations) {
        callback.setStations(stations);
    }

}
