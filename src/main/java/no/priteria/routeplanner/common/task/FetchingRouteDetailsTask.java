/*
 * Fetches the details of one route in the background, marks the given stop ids as selected on the
 * result and shows it through the Listener. fetchStart runs before the work. fetchEnd runs once,
 * in onPostExecute if the task was not cancelled or in onCancelled otherwise. A DataException
 * gives null, which still reaches showRouteDetails.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.RouteDetailResult;

/**
 * AsyncTask which fetches route details asynchronous for a given route id.
 * 
 */
public class FetchingRouteDetailsTask extends AsyncTask<Object, Void, RouteDetailResult> {

	private static final String TAG = "FetchingRouteDetailTask";
	private Listener listener;

	public interface Listener {
		public void showRouteDetails(RouteDetailResult routeDetailResult);
		public void fetchStart();
		public void fetchEnd();
	}

	public FetchingRouteDetailsTask(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.fetchStart();
	}

	@Override
	protected RouteDetailResult doInBackground(Object... params) {
		// Parameters are the route id String and then a List of stop id Strings; the second cast
		// is unchecked.
		String routeId = (String) params[0];
		List<String> selectedStopIds = (List<String>) params[1];
		try {
			RouteDetailResult routeDetailResult = getRouteDetails(routeId);
			routeDetailResult.setSelectedStops(selectedStopIds);
			return routeDetailResult;
		} catch (DataException e) {
			Log.w(TAG, "Data exception occurred", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(RouteDetailResult routeDetailResult) {
		if (!isCancelled()) {
			// fetchEnd is called before showRouteDetails, so the loading state ends before the
			// result is shown.
			listener.fetchEnd();
			listener.showRouteDetails(routeDetailResult);
		}
	}

	@Override
	protected void onCancelled() {
		// The default onCancelled(Result) forwards here, so this runs whenever the task is
		// cancelled.
		listener.fetchEnd();
	}

	/**
	 * Gets details for a given route by its id.
	 * 
	 * @param routeId
	 * @return {@link RouteDetailResult}
	 * @throws DataException
	 */
	private RouteDetailResult getRouteDetails(String routeId) throws DataException {
		return DataManager.getInstance().getRouteDetails(routeId);
	}
}
