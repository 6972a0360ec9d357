/*
 * Looks up stations by name in the background and wraps them in a StationGroup for a listener on
 * the UI thread. The group takes its name and coordinates from the first station returned and
 * holds the full list. The listener gets null when there are no matches or the lookup fails.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class FetchStationGroupByName extends AsyncTask<String, Void, StationGroup> {

    public interface Listener {
        void stationGroupLoaded(StationGroup stationGroup);
    }

    private Listener listener;

    public FetchStationGroupByName(Listener listener) {
        this.listener = listener;
    }


    @Override
    protected StationGroup doInBackground(String... params) {
        String name = params[0];
        try {
            List<Station> stations = DataManager.getInstance().getStationsByName(name);
            if (stations != null && !stations.isEmpty()) {
                Station station = stations.get(0);
                // The group's name comes from the first station, not from the search term, so it
                // can differ from the query. The second argument is always an empty string.
                StationGroup group = new StationGroup(station.getName(), "", station.getCoordinates());
                group.setStations(stations);
                return group;
            }
        } catch (DataException e) {
            // The error is printed to standard error rather than to the Android log, and the
            // method then falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(StationGroup stationGroup) {
        listener.stationGroupLoaded(stationGroup);
    }

}
