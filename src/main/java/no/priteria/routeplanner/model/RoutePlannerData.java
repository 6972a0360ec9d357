/*
 * Bundles the search input, the trips found for it and the search date; all three are set once by
 * the constructor, and the getters return the stored objects themselves, including the live trip
 * list.
 */
package no.priteria.routeplanner.model;

import java.util.Date;
import java.util.List;

public class RoutePlannerData {

    private RoutePlannerInfo routePlannerInfo;
    private List<Trip> trips;
    private Date searchDate;

    public RoutePlannerData(RoutePlannerInfo routePlannerInfo, List<Trip> trips, Date searchDate) {
        this.routePlannerInfo = routePlannerInfo;
        this.trips = trips;
        this.searchDate = searchDate;
    }

    public RoutePlannerInfo getRoutePlannerInfo() {
        return routePlannerInfo;
    }

    public List<Trip> getTrips() {
        return trips;
    }

    public Date getSearchDate() {
        return searchDate;
    }

}
