/*
 * Refreshes a Trip's real-time data in the background and rebuilds the fragment's trip point views
 * from it. The points are walked from last to first and each view is inserted at the top, so the
 * layout ends up in trip order, while each point is rendered with the following rendered point
 * held in nextTripPoint. Cancellation sets loadingIsCanceled, which stops the walk and skips the
 * last-updated text. stopRefresh is called only when a trip came back and the fragment has a view.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.fragment.TripFragment;
import no.priteria.routeplanner.common.listener.onclick.ShowRouteDetailsClickListener;
import no.priteria.routeplanner.common.renderer.TripRenderer;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

/**
 * This task updates the real time data of a trip and renders its trip points
 * on the {@link TripFragment}.
 * 
 * 
 */
public class UpdateTripTask extends AsyncTask<Trip, Object, Trip> {

	private static final String TAG = "UpdateTripTask";

	/**
	 * Holds the most recently rendered point, which is the next one in trip order; it is reset
	 * before each walk.
	 */
	private TripPoint nextTripPoint = null;
	private TripFragment fragment;

	/**
	 * Set by onCancelled on the UI thread and read in the rendering loop of onPostExecute, which
	 * also runs there.
	 */
	private boolean loadingIsCanceled;

	/**
	 * Creates a task for updating the real time data of a trip.
	 * 
	 * @param fragment
	 *            {@link TripFragment} for which to fetch real time data
	 */
	public UpdateTripTask(TripFragment fragment) {
		this.fragment = fragment;
		this.loadingIsCanceled = false;
	}

	@Override
	protected Trip doInBackground(Trip... params) {
		Trip trip = null;

		try {
			if (params.length > 0) {
				trip = params[0];
				DataManager dataManager = DataManager.getInstance();
				// If this throws, trip still holds the passed-in trip, so it is rendered without
				// fresh data; with no parameters null is returned.
				trip = dataManager.updateRealTimeData(trip);
			}

		} catch (DataException e) {
			Log.w(TAG, "Data exception occurred", e);
		}
		return trip;
	}

	@Override
	protected void onCancelled(Trip trip) {
		loadingIsCanceled = true;
	}

	@Override
	protected void onPostExecute(Trip trip) {

		if (trip != null && fragment.getView() != null) {
			TripRenderer tripRenderer = new TripRenderer(fragment.getContext());

			List<TripPoint> tripPointList = trip.getTripPointList();

			if (tripPointList != null && tripPointList.size() > 0) {
				LayoutInflater layoutInflater = LayoutInflater.from(fragment.getActivity());
				LinearLayout tripViewLayout = (LinearLayout) fragment.getView().findViewById(R.id.view_trip_points);
				// Old views are removed so that a repeated refresh does not add duplicates.
				tripViewLayout.removeAllViews();

				nextTripPoint = null;
				// For points A, B, C: C is rendered first, then B with next C, then A with next B,
				// and inserting each at index 0 gives A, B, C.
				int currentTripPointPosition = tripPointList.size();
				while (currentTripPointPosition > 0 && !loadingIsCanceled) {
					currentTripPointPosition--;
					TripPoint tripPoint = tripPointList.get(currentTripPointPosition);
					addTripPoint(tripRenderer, layoutInflater, tripViewLayout, tripPoint, fragment);
				}
			}

			TextView lastUpdatedTextView = (TextView) fragment.getView().findViewById(R.id.departure_header_last_updated);

			if (lastUpdatedTextView != null && !loadingIsCanceled) {
				tripRenderer.renderLastUpdated(lastUpdatedTextView);
			}

			this.fragment.stopRefresh();

		} else {
			// A null trip also ends up here; in both cases nothing is rendered and stopRefresh is
			// not called.
			Log.e(TAG, "Fragment not added to activity");
		}
	}

	private void addTripPoint(TripRenderer tripRenderer, LayoutInflater layoutInflater, LinearLayout tripViewLayout, TripPoint tripPoint, Fragment fragment) {
		// trip points of type 3 and 4 are not rendered
		if (tripPoint.getPointType() != TMConstants.POINT_TYPE_STOP && tripPoint.getPointType() != TMConstants.POINT_TYPE_END) {
			View tripPointView = layoutInflater.inflate(R.layout.view_stop_details_trip, tripViewLayout, false);
			tripRenderer.renderTripPoint(fragment, tripPointView, tripPoint, nextTripPoint);
			// The point's own id and destination id become the selected stops for the route
			// details screen; equal ids collapse into one entry.
			Set<String> selectedStopIds = new HashSet<String>();
			selectedStopIds.add(tripPoint.getId());
			selectedStopIds.add(tripPoint.getDestinationId());
			if (!"Gange".equals(tripPoint.getTransportationType())) { // disable click listener for walking trip points
				View.OnClickListener clickListener = new ShowRouteDetailsClickListener(fragment.getActivity(), tripPoint.getTripId(), selectedStopIds);
				tripPointView.setOnClickListener(clickListener);
			}
			// Inserting at index 0 puts the points back in trip order, since the loop walks them
			// backwards.
			tripViewLayout.addView(tripPointView, 0);
			nextTripPoint = tripPoint;
		}
	}
}
