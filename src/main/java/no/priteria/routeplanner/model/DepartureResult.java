/*
 * Collects departures together with the stops they belong to and a last-update time. Later pages
 * are merged in through addDepartures and addStops.
 */
package no.priteria.routeplanner.model;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DepartureResult {


    private List<Departure> departures;
    private Date lastUpdated;
    private Set<Station> stops;

    public DepartureResult(List<Departure> departures, List<Station> stops, Date lastUpdated) {
        this.departures = departures;
        // Stops are copied into a HashSet, so stops that are equal by equals are kept once,
        // including those merged by addStops.
        this.stops = new HashSet<>(stops);
        this.lastUpdated = lastUpdated;
    }

    public List<Departure> getDepartures() {
        return departures;
    }

    public void addDepartures(List<Departure> departures) {
        // Appends to the list passed to the constructor, so that list must be modifiable.
        this.departures.addAll(departures);
    }

    public Set<Station> getStops() {
        return stops;
    }

    public void addStops(Set<Station> stops) {
        this.stops.addAll(stops);
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }
}
