/*
 * Looks up station groups near a Location in the background. If the list is non-empty and the
 * fragment still has an activity, it installs a new StopListAdapter on the NearbyFragment. A null
 * location, an exception of any type or an empty list leaves the current adapter as it was.
 */
package no.priteria.routeplanner.common.task;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.adapter.StopListAdapter;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.NearbyFragment;
import no.priteria.routeplanner.model.StationGroup;

/**
 * This task fetches the closest stations for a given location and shows them in a {@link StopListAdapter}.
 */
public class FetchingStationsTask extends AsyncTask<Object, Void, List<StationGroup>> {

    private static final String TAG = "FetchingStationsTask";
    private NearbyFragment nearbyFragment;

    public FetchingStationsTask(NearbyFragment nearbyFragment) {
        this.nearbyFragment = nearbyFragment;
    }

    @Override
    protected List<StationGroup> doInBackground(Object... objects) {

        // Expects exactly one Location parameter; any other type throws ClassCastException.
        Location location = (Location) objects[0];

        if (location == null) {
            return null;
        }

        try {
            return DataManager.getInstance().getClosestStations(location.getLatitude(), location.getLongitude(), true);

        } catch (Exception e) {
            Log.e(TAG, "An error occurred", e);
            return null;
        }

    }

    @Override
    protected void onPostExecute(List<StationGroup> stations) {

        // The adapter needs the activity as its context, so a detached fragment gets nothing.
        if (stations != null && nearbyFragment != null && nearbyFragment.getActivity() != null) {
            if (!stations.isEmpty()) {
                nearbyFragment.setListAdapter(new StopListAdapter(nearbyFragment.getActivity(), stations));
            }
        }

    }
}
