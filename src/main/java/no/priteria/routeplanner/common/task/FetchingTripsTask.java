/*
 * Runs a trip search from a RoutePlannerInfo in the background, or cleans up an already loaded
 * trip list, and hands the result to FetchingTripsCallback as a TripSearchResult. The date, time
 * and advanced option strings passed to getTrips are derived from the info and calendar, and
 * subclasses may override getTrips. The start, finish and cancel hooks fire only when
 * showProgressDialog is set, while tripsFetched always runs, with null after a DataException.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import no.priteria.routeplanner.common.activity.TripSelectorActivity;
import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.NoTripFound;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripSearchResult;
import no.priteria.routeplanner.model.TripSeparator;

/**
 * This task will fetch trips based on the given {@link RoutePlannerInfo}.
 * 
 */
public class FetchingTripsTask extends AsyncTask<Object, Void, TripSearchResult> {

    protected static final String TAG = "FetchingTripsTask";
    protected TripSelectorActivity activity;
    protected boolean showProgressDialog;
    protected FetchingTripsCallback callback;

    static public interface FetchingTripsCallback {

        public void tripsFetched(TripSearchResult searchResult);

        public void moreTripsFetched(TripSearchResult searchResult);

        public void tripFetchStarted();

        public void tripFetchFinished();

        public void tripFetchCancelled();

    }

    /**
     * Creates a task for fetching trips. The trips found will be handed to the
     * {@link FetchingTripsCallback}.
     *
     *
     * @param activity
     *            {@link TripSelectorActivity} for which to fetch trips.
     * @param callback
     * @param showProgressDialog
     */
    public FetchingTripsTask(TripSelectorActivity activity, FetchingTripsCallback callback, boolean showProgressDialog) {
        this.activity = activity;
        this.callback = callback;
        this.showProgressDialog = showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (showProgressDialog) {
            callback.tripFetchStarted();
        }
    }

    @Override
    protected TripSearchResult doInBackground(Object... params) {
        TripSearchResult routeResult = null;
        // Expected params are a trip list or null, then RoutePlannerInfo, and optionally a
        // Calendar. An explicit Calendar forces searchNow to false and a search by departure.
        List<Trip> trips = (List<Trip>) params[0];
        RoutePlannerInfo info = (RoutePlannerInfo) params[1];

        boolean searchNow;
        Calendar calendar;
        // The departure and arrival stop names, not separate ids, are sent as fromId and toId.
        String fromId = info.getSearchDepartureStopName();
        String toId = info.getSearchArrivalStopName();
        if (params.length > 2) {
            calendar = (Calendar) params[2];
            searchNow = false;
        } else {
            // Without an explicit Calendar, both the time and the searchNow flag come from the
            // info.
            calendar = info.getCalendar();
            searchNow = info.getSearchOptions().isSearchNow();
        }

        // A missing calendar falls back to the current time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        boolean isDeparture = params.length > 2 || info.isSearchForDeparture();
        SearchOptions options = info.getSearchOptions();
        // An empty transport type selection is filled with the default traffic type names, but
        // only once DataManager has loaded default values.
        if (options.getTransportTypes().isEmpty() && DataManager.getInstance().getDefaultValues() != null) {
            options.setTransportTypes(DataManager.getInstance().getDefaultValues().getTrafficTypeNames());
        }
        String advancedOptions = "";
        if (options != null) {
            advancedOptions = DataManagerUtil.getAdvancedOptionsString(options);
        }
        // Calendar.MONTH is zero-based, so March, stored as 2, is passed as 3.
        String date = DataManagerUtil.getDateString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY gives the 24-hour clock, so 3 pm is passed as 15.
        String time = DataManagerUtil.getTimeString(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        try {
            // With no list given a new search is made; a given list is reused without any request.
            if (trips == null) {
                trips = getTrips(fromId, toId, date, time, advancedOptions, isDeparture, searchNow);

            } else {
                // We need to clean up TripSeparator and No trips item
                List<Trip> tripsTBRemoved = new ArrayList<Trip>();
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each would throw ConcurrentModificationException; the caller's list is
                // changed in place.
                for (Trip trip : trips) {
                    if (trip instanceof TripSeparator || trip instanceof NoTripFound) {
                        tripsTBRemoved.add(trip);
                    }
                }

                trips.removeAll(tripsTBRemoved);
            }

            // The result carries the resolved calendar, which is the current time if none was set.
            routeResult = new TripSearchResult(info, calendar, trips);

        } catch (DataException e) {
            // On a DataException routeResult stays null, and that null is what tripsFetched
            // receives.
            Log.w(TAG, "Data exception occurred", e);
        }

        return routeResult;
    }

    @Override
    protected void onPostExecute(TripSearchResult searchResult) {
        if (showProgressDialog) {
            callback.tripFetchFinished();
        }
        callback.tripsFetched(searchResult);
    }

    /**
     * Only notifies the callback; the task itself is not cancelled here.
     */
    public void cancelDialog() {
        if (showProgressDialog) {
            callback.tripFetchCancelled();
        }
    }

    /**
     * Note the argument order: DataManager takes isDeparture before date and time.
     */
    protected List<Trip> getTrips(String fromId, String toId, String date, String time, String advancedOptions, boolean isDeparture, boolean searchNow) throws DataException {
        return DataManager.getInstance().getTrips(fromId, toId, isDeparture, date, time, advancedOptions, searchNow);
    }

}
