/*
 * Fetches the stations inside a latitude and longitude rectangle in the background and passes them
 * to the Listener unless the task was cancelled. A DataException is logged, and the listener then
 * receives null.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;

public class StopAsyncUpdator extends AsyncTask<LatLng, Void, List<Station>> {

	private static final String TAG = "StopAsyncUpdator";
	private Listener listener;
	public interface Listener {
		public void onStopsInArea(List<Station> markers);
	}

	public StopAsyncUpdator(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected List<Station> doInBackground(LatLng... bounds) {
		// Parameters are the northeast corner and then the southwest corner. For NE (60.5, 10.9)
		// and SW (60.3, 10.6), the area query gets 60.3, 60.5, 10.6, 10.9 as south, north, west,
		// east.
		LatLng northeast = bounds[0];
		LatLng southwest = bounds[1];
		DataManager dataManager = DataManager.getInstance();

		try {
			return dataManager.getStationsInArea(southwest.latitude, northeast.latitude, southwest.longitude, northeast.longitude);
		} catch (DataException e) {
			Log.w(TAG, "Could not get stops in area.", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<Station> stations) {
		if (!isCancelled()) {
			listener.onStopsInArea(stations);
		}
	}
}
