/*
 * Runs the parent's trip search without progress hooks and hands a non-null, non-cancelled result
 * to moreTripsFetched; a null result is dropped silently.
 */
package no.priteria.routeplanner.common.task;

import no.priteria.routeplanner.common.activity.TripSelectorActivity;
import no.priteria.routeplanner.model.TripSearchResult;

public class FetchingMoreTripsTask extends FetchingTripsTask {

	public FetchingMoreTripsTask(TripSelectorActivity activity, FetchingTripsCallback callback) {
		super(activity, callback, false);
	}

	@Override
	protected void onPostExecute(TripSearchResult searchResult) {
		if (searchResult != null && !isCancelled()) {
			callback.moreTripsFetched(searchResult);
		}
	}
}
