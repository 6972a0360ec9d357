/*
 * Mutable record of one departure from a stop, filled through setters. It holds scheduled and
 * real-time dates, route and display data, status flags, a booking and four lists of note and
 * deviation strings. Its natural ordering puts earlier departures first, using the real-time date
 * where one is set and the scheduled date otherwise. Sorting a list therefore orders it by the
 * time the vehicle is expected to leave.
 */
package no.priteria.routeplanner.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Departure implements Comparable<Departure> {

    /**
     * Values for transporationType. A new Departure holds 0, which equals TRANSPORTATION_TYPE_BUS,
     * until the setter is called.
     */
    public static final int TRANSPORTATION_TYPE_UNKNOWN = -1;
    public static final int TRANSPORTATION_TYPE_BUS = 0;

    private Date departureDate;
    /**
     * Null when no real-time estimate exists; compareTo then falls back to departureDate.
     */
    private Date realTimeDepartureDate;
    private String stopId;
    private String destination;
    private int transporationType;
    private String route;
    private String iconUrl;
    private boolean incongestion;
    private boolean cancellation;
    private boolean monitored;
    private Booking booking = null;
    private String tripId;
    private String lineRef;
    private String vehicleJourneyRef = null;
    private Occupancy occupancy = null;
    /**
     * These lists start empty rather than null, so callers can iterate them without a check. The
     * getters return the live lists, so a change made through them alters this object.
     */
    private List<String> notes = new ArrayList<>();
    private List<String> fromNotes = new ArrayList<>();
    private List<String> deviations = new ArrayList<>();
    private List<String> fromDeviations = new ArrayList<>();

    public void setOccupancy(Occupancy occupancy) {
        this.occupancy = occupancy;
    }

    public Occupancy getOccupancy() {
        return occupancy;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public Date getRealTimeDepartureDate() {
        return realTimeDepartureDate;
    }

    public void setRealTimeDepartureDate(Date realTimeDepartureDate) {
        this.realTimeDepartureDate = realTimeDepartureDate;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getTransporationType() {
        return transporationType;
    }

    public void setTransportationType(int transporationType) {
        this.transporationType = transporationType;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "Departure[" +
                "dest:" + destination +
                ",date:" + departureDate +
                ",realtimedate:" + realTimeDepartureDate +
                ",route:" + route +
                ']';
    }

    public boolean isIncongestion() {
        return incongestion;
    }

    public void setIncongestion(boolean incongestion) {
        this.incongestion = incongestion;
    }

    public boolean isCancelled() {
        return cancellation;
    }

    public void setCancellation(boolean cancellation) {
        this.cancellation = cancellation;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void addNote(String noteMessage) {
        this.notes.add(noteMessage);
    }

    /**
     * Replaces the list rather than emptying it, so a list obtained earlier from getNotes keeps
     * its old entries.
     */
    public void clearNotes() {
        this.notes = new ArrayList<>();
    }

    public List<String> getFromNotes() {
        return fromNotes;
    }

    public void addFromNote(String note) {
        this.fromNotes.add(note);
    }

    /**
     * Like clearNotes, this swaps in a new list and leaves lists held by callers untouched.
     */
    public void clearFromNotes() {
        this.fromNotes = new ArrayList<>();
    }

    public List<String> getDeviations() {
        return deviations;
    }

    public void addDeviation(String deviationInfo) {
        this.deviations.add(deviationInfo);
    }

    public List<String> getFromDeviations() {
        return fromDeviations;
    }

    public void addFromDeviation(String deviationInfo) {
        this.fromDeviations.add(deviationInfo);
    }

    /**
     * Orders by effective date, ascending. If this departure has a real-time time of 10:05 and
     * another has only a scheduled 10:00, 10:05 is compared with 10:00; the result is positive, so
     * this one sorts after.
     */
    @Override
    public int compareTo(Departure another) {
        Date date1 = another.getRealTimeDepartureDate() != null ? another.getRealTimeDepartureDate() : another.getDepartureDate();
        Date date2 = getRealTimeDepartureDate() != null ? getRealTimeDepartureDate() : getDepartureDate();

        return date2.compareTo(date1);
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getVehicleJourneyRef() {
        return vehicleJourneyRef;
    }

    public void setVehicleJourneyRef(String vehicleJourneyRef) {
        this.vehicleJourneyRef = vehicleJourneyRef;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }
}
