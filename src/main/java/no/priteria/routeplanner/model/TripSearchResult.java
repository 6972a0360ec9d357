/*
 * Bundles a route search with the trips it returned and its search time. The trip list is copied
 * into a new list, so later changes to the caller's list do not show here. getDatetime gives the
 * current time when the search options say to search now, else the stored calendar.
 */
package no.priteria.routeplanner.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TripSearchResult {

	private RoutePlannerInfo tripSearch;

	private List<Trip> trips;

	private Calendar datetime;

	public TripSearchResult(RoutePlannerInfo tripSearch, Calendar datetime, List<Trip> trips) {
		this.tripSearch = tripSearch;
		this.datetime = datetime;
		this.trips = new ArrayList<>(trips);
	}

	public String getFrom() {
		return tripSearch.getSearchDepartureStopName();
	}

	public String getTo() {
		return tripSearch.getSearchArrivalStopName();
	}

	public List<Trip> getTrips() {
		return trips;
	}

	public Calendar getDatetime() {
		// Returns a new Calendar on each call in search-now mode.
		return tripSearch.getSearchOptions().isSearchNow() ? Calendar.getInstance() : datetime;
	}

	public SearchOptions getAdvancedOptions() {
		return this.tripSearch.getSearchOptions();
	}

	public RoutePlannerInfo getTripSearch() {
		return tripSearch;
	}
}
