/*
 * Describes one stop along a route: station, scheduled and real-time departure and arrival times,
 * position, status flags, notes and a booking. The constructor fixes identity, schedule and
 * position, while real-time data, status and booking are set afterward. getDate and
 * getRealtimeDate prefer the departure time and fall back to arrival, so a point with no departure
 * still yields a time.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteDetailPoint implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3L;

    private String stationId;
    private String stationName;
    private Date departureDate;
    private Date arrivalDate;
    private Date realtimeDepartureDate;
    private Date realtimeArrivalDate;
    private String realtimeId;
    private boolean congested;
    private boolean cancelled;
    /**
     * Position is kept as two doubles rather than a LatLng so the object stays serializable;
     * getCoordinates builds a new LatLng on each call.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until the first note is added, so getRoutePointNotes returns null for a point with no
     * notes.
     */
    private List<Note> routePointNotes;
    private Booking booking = null;

    /**
     * location must not be null, since its coordinates are read immediately.
     */
    public RouteDetailPoint(String stationId, String stationName, Date departureDate, Date arrivalDate, LatLng location) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public Date getDate() {
        // A point with only an arrival time returns that arrival; the result is null only when
        // both times are null.
        return (departureDate != null) ? departureDate : arrivalDate;
    }

    public Date getRealtimeDepartureDate() {
        return realtimeDepartureDate;
    }

    public Date getRealtimeArrivalDate() {
        return realtimeArrivalDate;
    }

    public Date getRealtimeDate() {
        // Uses the same fallback as getDate, applied to the real-time values.
        return realtimeDepartureDate != null ? realtimeDepartureDate : realtimeArrivalDate;
    }

    public LatLng getCoordinates() {
        return new LatLng(latitude, longitude);
    }

    public String getRealtimeId() {
        return realtimeId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCongested() {
        return congested;
    }

    @Override
    public String toString() {
        return "RouteDetailPoint[" +
                "LocationName:" + stationName + "]";
    }

    public List<Note> getRoutePointNotes() {
        return routePointNotes;
    }

    public void addRoutePointNote(Note routePointNote) {
        if (this.routePointNotes == null) {
            this.routePointNotes = new ArrayList<>();
        }
        this.routePointNotes.add(routePointNote);
    }

    public void setRealtimeDepartureDate(Date realtimeDepartureDate) {
        this.realtimeDepartureDate = realtimeDepartureDate;
    }

    public void setRealtimeArrivalDate(Date realtimeArrivalDate) {
        this.realtimeArrivalDate = realtimeArrivalDate;
    }

    public void setRealtimeId(String realtimeId) {
        this.realtimeId = realtimeId;
    }

    public void setCongested(boolean congested) {
        this.congested = congested;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
