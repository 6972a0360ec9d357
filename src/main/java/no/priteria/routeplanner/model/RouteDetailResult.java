/*
 * Holds one detailed leg of a planned route: times, destination, transport details, notes,
 * selected stops and the ordered points along the leg, and is Serializable so it can be stored or
 * passed whole. isValid decides whether the required fields are present, and getBoundingRectangle
 * builds map bounds from the points that getPointsWithValidCoordinates accepts, so both depend on
 * the routeDetailPoints list. The list fields start empty, and their setters and getters hand over
 * the stored list itself, so a caller's changes show up here.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteDetailResult implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3;

    private Date departure;
    private Date arrival;
    private String destination;
    private String transportIcon;
    private String inverseTransportIcon;
    private String transportType;
    private String fareProductCategory;
    private String transportName;
    private String routename;
    private String geometryId;
    private String line;
    private String lineRef;
    private String vehicleJourneyRef = null;
    private Booking booking = null;

    private List<Note> notes = new ArrayList<>();
    private List<RouteDetailPoint> routeDetailPoints = new ArrayList<>();
    private List<String> selectedStops = new ArrayList<>();

    /**
     * Only departure, arrival, destination, both icons, transport type and name, and at least one
     * point are required; fare category, route name, geometry id, line data, booking, notes and
     * selected stops may be missing.
     */
    public boolean isValid() {
        return departure != null &&
                arrival != null &&
                destination != null &&
                transportIcon != null &&
                inverseTransportIcon != null &&
                transportType != null &&
                transportName != null &&
                !routeDetailPoints.isEmpty();
    }

    public List<RouteDetailPoint> getRouteDetailPoints() {
        return routeDetailPoints;
    }

    /**
     * Returns null when no point passes getPointsWithValidCoordinates, so callers must check the
     * result; the early return keeps build() from running on a builder with nothing included.
     */
    public LatLngBounds getBoundingRectangle() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<RouteDetailPoint> validPoints = getPointsWithValidCoordinates();
        if (!validPoints.isEmpty()) {
            for (RouteDetailPoint point : validPoints) {
                builder.include(point.getCoordinates());
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Keeps, in their original order, the points whose latitude is strictly between 0 and 90 and
     * whose longitude is strictly between 0 and 180; for example (59.9, 10.7) is kept, while (0,
     * 10.7) and (59.9, -3.0) are dropped. A new list is built on each call, so the stored points
     * are not changed.
     */
    public List<RouteDetailPoint> getPointsWithValidCoordinates() {
        List<RouteDetailPoint> validPoints = new ArrayList<>();
        for (RouteDetailPoint point : routeDetailPoints) {
            LatLng coordinates = point.getCoordinates();
            if (coordinates.latitude > 0 && coordinates.latitude < 90
                    && coordinates.longitude > 0 && coordinates.longitude < 180) {
                validPoints.add(point);
            }
        }
        return validPoints;
    }

    public List<Note> getNotes() {
        return notes;
    }

    /**
     * Stores the given list itself; isValid and the point filters read it later, so it must not be
     * null.
     */
    public void setRouteDetailPoints(List<RouteDetailPoint> routeDetailPoints) {
        this.routeDetailPoints = routeDetailPoints;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public List<String> getSelectedStops() {
        return selectedStops;
    }

    public void setSelectedStops(List<String> strings) {
        this.selectedStops = strings;
    }

    public Date getDeparture() {
        return departure;
    }

    public void setDeparture(Date departure) {
        this.departure = departure;
    }

    public Date getArrival() {
        return arrival;
    }

    public void setArrival(Date arrival) {
        this.arrival = arrival;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTransportIcon() {
        return transportIcon;
    }

    public void setTransportIcon(String transportIcon) {
        this.transportIcon = transportIcon;
    }

    public String getInverseTransportIcon() {
        return inverseTransportIcon;
    }

    public void setInverseTransportIcon(String inverseTransportIcon) {
        this.inverseTransportIcon = inverseTransportIcon;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public String getFareProductCategory() {
        return fareProductCategory;
    }

    public void setFareProductCategory(String fareProductCategory) {
        this.fareProductCategory = fareProductCategory;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public String getRoutename() {
        return routename;
    }

    public String getGeometryId() {
        return geometryId;
    }

    public void setGeometryId(String geometryId) {
        this.geometryId = geometryId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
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
