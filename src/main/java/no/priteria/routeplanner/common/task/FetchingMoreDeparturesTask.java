/*
 * Fetches a further page of departures through the parent's background fetch, but with searchNow
 * turned off and no progress hooks. The result goes to showMoreDepartures together with the day of
 * month of the start date, and a result that arrives after cancellation is dropped.
 */
package no.priteria.routeplanner.common.task;

import java.util.Calendar;
import java.util.Date;

import no.priteria.routeplanner.common.activity.AbstractDeparturesActivity;
import no.priteria.routeplanner.model.DepartureResult;

/**
 * AsyncTask used for fetching more departures
 * 
 */
public class FetchingMoreDeparturesTask extends FetchingDeparturesTask {

	private AbstractDeparturesActivity activity;
	private TaskCallback callback;
	private int departuresToDisplayCount;
	private int day;

	public FetchingMoreDeparturesTask(AbstractDeparturesActivity activity, int departuresToDisplayCount, Date startDate, TaskCallback callback,
			FetchingDeparturesListener listener) {
		super(departuresToDisplayCount, startDate, listener);
		this.activity = activity;
		this.departuresToDisplayCount = departuresToDisplayCount;
		this.callback = callback;
		// Reads the raw startDate argument, not the parent's defaulted copy, so it must be
		// non-null here: Calendar.setTime throws on null.
		this.day = getDayOfMonth(startDate);
		// Must be set before execute, since doInBackground in the parent reads this flag.
		this.searchNow = false;
	}

	/**
	 * Skips departureFetchStarted even though the parent constructor enables the hooks;
	 * onPostExecute below likewise never calls departureFetchFinished.
	 */
	@Override
	protected void onPreExecute() {
		// Do nothing
	}

	@Override
	protected void onPostExecute(DepartureResult departureResult) {

		if (isCancelled()) {
			return;
		}

		listener.showMoreDepartures(departureResult, departuresToDisplayCount, day);
	}

	protected int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
