/*
 * Searches stations by name in the background and passes on only those served by at least one
 * line. The callback on the UI thread always gets a list, which is empty when the lookup fails.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;

public class FetchStationsByNameTask extends AsyncTask<String, Void, List<Station>> {
    private static final String TAG = FetchStationsByNameTask.class.getName();

    /**
     * Called on the UI thread with the filtered list, never with null when the data layer throws.
     */
    public interface TaskCallback {
        void stationsLoaded(List<Station> stations);
    }

    private TaskCallback callback;

    public FetchStationsByNameTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Station> doInBackground(String... params) {
        String name = params[0];
        try {
            final DataManager dataManager = DataManager.getInstance();
            List<Station> stations = dataManager.getStationsByName(name);
            // Filters the returned list in place through the iterator, so stations with no lines
            // are removed from that same list object. A station whose getLines returns null throws
            // here and is not skipped.
            Iterator<Station> iterator = stations.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getLines().isEmpty()) {
                    iterator.remove();
                }
            }
            return stations;
        } catch (DataException e) {
            Log.e(TAG, "Error fetching stations for name " + name, e);
        }
        // Reached only after a DataException. Callers can't tell a failed search from one that
        // found no stations with lines.
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(List<Station> stations) {
        this.callback.stationsLoaded(stations);
    }
}
