package no.priteria.routeplanner.common.task;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.StopSelectorActivity.StopType;
import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.Station;

/**
 * This task is responsible for fetching the closest stop given a location. The stop found is set as
 * departure or arrival selection on the fragment, depending on the {@link StopType}.
 *
 */
public class FetchingClosestStop extends AsyncTask<Location, Void, Station> {

	private RouteplannerFragment fragment;
	private StopType stopType;

	private ProgressDialog progressDialog = null;

	/**
	 * Creates a task for fetching the closest stop given a location. The stopType will dictate
	 * which selection on the fragment this task will set.
	 * 
	 * @param fragment
	 * @param stopType
	 * @param info
	 */
	public FetchingClosestStop(RouteplannerFragment fragment, StopType stopType, RoutePlannerInfo info) {
		this.fragment = fragment;
		this.stopType = stopType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fragment.getView() != null) {
			progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.fetching_depatures), true, true);
		}
	}

	@Override
	protected void onPostExecute(Station station) {
		super.onPostExecute(station);

		// Called on both the normal and the cancelled path, so a dialog shown in onPreExecute is
		// closed whichever way the task ends.
		dismissProgress();

		// A null view means the fragment is detached; the result is then dropped without touching
		// the UI.
		if (fragment.getView() != null) {
			if (station != null) {
				if (stopType.equals(StopType.DEPARTURE)) {
					fragment.setDepartureSelection(station.getName());
				} else if (stopType.equals(StopType.ARRIVAL)) {
					fragment.setArrivalSelection(station.getName());
				}
			} else {
				Toast toast = Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_nearby_stops_found), Toast.LENGTH_LONG);
				toast.show();
			}
		}

		// Runs even when the view is gone, so the fragment can start a new lookup afterwards.
		fragment.clearFetchClosestStopTask();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}

	/**
	 * progressDialog stays null when onPreExecute saw no view, and dismiss can fail once the
	 * window is gone; either exception is logged and ignored.
	 */
	private void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			Log.w(getClass().getSimpleName(), e.getLocalizedMessage());
		}
	}

	@Override
	protected Station doInBackground(Location... params) {
		Station station = null;
		Location currentLocation = params[0];
		try {
			// The first entry of the returned list is taken as the closest stop. An empty list or
			// a DataException yields null, which onPostExecute reports as no nearby stops.
			List<Station> locations = DataManager.getInstance().getLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
			if (!locations.isEmpty()) {
				station = locations.get(0);
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
		return station;
	}
}
