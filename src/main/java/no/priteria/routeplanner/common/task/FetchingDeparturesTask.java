/*
 * Fetches departures for a stop in the background and reports them through
 * FetchingDeparturesListener. The start, finish and cancel hooks fire only when showProgressDialog
 * is set, while showDepartures always runs with the result, which is null when the data layer
 * threw. A caller that already holds a DepartureResult can pass it as the first parameter to skip
 * the fetch. searchNow starts as true and is protected so subclasses can change it before
 * execution.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.DepartureResult;

/**
 * AsyncTask used for fetching initial departures
 * 
 */
public class FetchingDeparturesTask extends AsyncTask<Object, Void, DepartureResult> {

	private static final String TAG = "FetchingDeparturesTask";

	private Date startDate;
	private int departuresToDisplayCount;
	private boolean showProgressDialog;
	protected boolean searchNow;
	protected FetchingDeparturesListener listener;

	public interface FetchingDeparturesListener {

		public void showDepartures(DepartureResult departureResult, int departuresToDisplayCount);
		public void showMoreDepartures(DepartureResult departureResult, int departuresToDisplayCount, int day);

		public void departureFetchStarted();

		public void departureFetchFinished();

		public void departureFetchCancelled();

	}

	/**
	 * This package-private constructor always turns the progress hooks on.
	 */
	FetchingDeparturesTask(int departuresToDisplayCount, Date startDate, FetchingDeparturesListener listener) {
		this(departuresToDisplayCount, startDate, true, listener);
	}

	public FetchingDeparturesTask(int departuresToDisplayCount, Date startDate, boolean showProgressDialog, FetchingDeparturesListener listener) {
		this.departuresToDisplayCount = departuresToDisplayCount;
		// A null start date becomes the time of construction, not the time the task runs.
		this.startDate = (startDate == null ? new Date() : startDate);
		this.showProgressDialog = showProgressDialog;
		this.listener = listener;
		this.searchNow = true;
	}

	@Override
	protected void onPreExecute() {
		if (showProgressDialog) {
			listener.departureFetchStarted();
		}
	}

	@Override
	protected DepartureResult doInBackground(Object... params) {
		// Parameters are a DepartureResult or null, then the stop id String, then an optional List
		// of selected lines; fewer than two parameters throws ArrayIndexOutOfBoundsException.
		DepartureResult departureResult = (DepartureResult) params[0];
		String stopId = (String) params[1];
		List selectedLines = new ArrayList<>();
		// Without a third parameter an empty line list is passed to the data layer.
		if (params.length > 2) {
			selectedLines = (List) params[2];
		}

		// A prefilled result is returned as is, so the stop id and lines are not used.
		if (departureResult != null) {
			return departureResult;
		}

		try {
			return DataManager.getInstance().getDepartures(stopId, startDate, selectedLines, searchNow);
		} catch (DataException e) {
			Log.w(TAG, "Data exception occurred", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(DepartureResult departureResult) {
		if (showProgressDialog) {
			listener.departureFetchFinished();
		}
		listener.showDepartures(departureResult, departuresToDisplayCount);
	}

	/**
	 * Only notifies the listener; the task itself is not cancelled here.
	 */
	public void cancelDialog() {
		if (showProgressDialog) {
			listener.departureFetchCancelled();
		}
	}

}
