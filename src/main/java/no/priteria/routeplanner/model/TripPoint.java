/*
 * Describes one point of a trip: stop ids and names, transport type and line, scheduled and
 * realtime times, state flags, coordinates, icons, booking and flex state, plus general, to and
 * from lists of notes and deviations. Trip reads these fields to build its departure time, map
 * bounds and summary checks. All six text lists start empty and non-null; the clear methods
 * replace a list with a new one rather than emptying it, and the deviation lists have no clear
 * method. Points can be chained through next and previous.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripPoint implements Serializable {
	private static final long serialVersionUID = 3L;

	private int pointType;

	private String id;
	private String realtimeId;

	private String geometryId;

	private String pointName;
	private String pointDestinationName;

	/**
	 * Trip skips points whose type equals "Gange" when finding the first transport departure.
	 */
	private String transportationType;

	private String lineNo;
	private String lineRef;

	private Date arrivalDate;
	/**
	 * Left null when there is no realtime value; Trip prefers the realtime departure over the
	 * scheduled one when it is set.
	 */
	private Date realtimeArrivalDate;
	private Date departureDate;
	private Date realtimeDepartureDate;

	private int waitingTime;

	private boolean isCanceled;
	private boolean isMonitored;
	private boolean isIncongested;

	/**
	 * Both coordinates default to 0.0, which Trip's coordinate filter treats as unusable.
	 */
	private double latitude;
	private double longitude;

	private String iconUrl;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String direction = "";
	private String inverseIconUrl;

	private String tripId;

	/**
	 * With default serialisation, writing one point also writes every point reachable through
	 * these links.
	 */
	private TripPoint next;
	private TripPoint previous;

	private String destinationId;

	/**
	 * Null refs are left out of Trip's set of vehicle journey refs.
	 */
	private String vehicleJourneyRef = null;

	private Booking booking = null;

	/**
	 * Boxed, so setFlex can store null; isFlex reads null as false.
	 */
	private Boolean isFlex = false;

	private List<String> notes = new ArrayList<>();
	private List<String> toNotes = new ArrayList<>();
	private List<String> fromNotes = new ArrayList<>();
	private List<String> deviations = new ArrayList<>();
	private List<String> toDeviations = new ArrayList<>();
	private List<String> fromDeviations = new ArrayList<>();


	public int getPointType() {
		return pointType;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPointDestinationName() {
		return pointDestinationName;
	}

	public void setPointDestinationName(String pointDestinationName) {
		this.pointDestinationName = pointDestinationName;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getInverseIconUrl() {
		return this.inverseIconUrl;
	}

	public void setInverseIconUrl(String inverseIconUrl) {
		this.inverseIconUrl = inverseIconUrl;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getTransportationType() {
		return transportationType;
	}

	public void setTransportationType(String transportationType) {
		this.transportationType = transportationType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Builds a new LatLng on each call from the current fields.
	 */
	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	public int getWaitingTime() {
		return waitingTime;
	}

	public void setWaitingTime(int waitingTime) {
		this.waitingTime = waitingTime;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getRealtimeId() {
		return realtimeId;
	}

	public void setRealtimeId(String realtimeId) {
		this.realtimeId = realtimeId;
	}

	public Date getRealtimeDepartureDate() {
		return this.realtimeDepartureDate;
	}

	public void setRealtimeDepartureDate(Date realtimeDepartureDate) {
		this.realtimeDepartureDate = realtimeDepartureDate;
	}

	public Date getRealtimeArrivalDate() {
		return this.realtimeArrivalDate;
	}

	public void setRealtimeArrivalDate(Date realtimeArrivalDate) {
		this.realtimeArrivalDate = realtimeArrivalDate;
	}

	public List<String> getNotes() {
		return notes;
	}

	public void addNote(String note) {
		notes.add(note);
	}

	/**
	 * Replaces the list instead of emptying it, so a list returned earlier by getNotes keeps its
	 * entries and is no longer tied to this point. clearToNotes and clearFromNotes behave the same
	 * way.
	 */
	public void clearNotes() {
		notes = new ArrayList<>();
	}

	public List<String> getToNotes() {
		return toNotes;
	}

	public void addToNote(String toNote) {
		this.toNotes.add(toNote);
	}

	public void clearToNotes() {
		this.toNotes = new ArrayList<>();
	}

	public List<String> getFromNotes() {
		return fromNotes;
	}

	public void addFromNote(String fromNote) {
		fromNotes.add(fromNote);
	}

	public void clearFromNotes() {
		this.fromNotes = new ArrayList<>();
	}

	public List<String> getDeviations() {
		return deviations;
	}

	/**
	 * Deviations can only be added; none of the three deviation lists has a clear method.
	 */
	public void addDeviation(String deviation) {
		deviations.add(deviation);
	}

	public List<String> getToDeviations() {
		return toDeviations;
	}

	public void addToDeviation(String deviation) {
		toDeviations.add(deviation);
	}

	public List<String> getFromDeviations() {
		return fromDeviations;
	}

	public void addFromDeviation(String deviation) {
		this.fromDeviations.add(deviation);
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

	public boolean isMonitored() {
		return isMonitored;
	}

	public void setMonitored(boolean isMonitored) {
		this.isMonitored = isMonitored;
	}

	public boolean isIncongested() {
		return isIncongested;
	}

	public void setIncongested(boolean isIncongested) {
		this.isIncongested = isIncongested;
	}

	public String getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(String geometryId) {
		this.geometryId = geometryId;
	}

	@Override
	public String toString() {
		return "TripPoint[name:" + pointName + "]";
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getTripId() {
		return tripId;
	}

	public TripPoint getPrevious() {
		return previous;
	}

	public void setPrevious(TripPoint previous) {
		this.previous = previous;
	}

	public TripPoint getNext() {
		return next;
	}

	public void setNext(TripPoint next) {
		this.next = next;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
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

	public boolean isFlex() {
		// The null check comes first so that a null Boolean is not unboxed, which would throw
		// NullPointerException.
		return isFlex != null && isFlex == true;
	}

	public void setFlex(Boolean flex) {
		isFlex = flex;
	}
}
