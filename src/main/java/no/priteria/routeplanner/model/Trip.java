/*
 * Holds one journey from a route search: its endpoint names and times, duration, change count,
 * fare, booking and an ordered list of trip points. Points must be added through addTripPoint in
 * travel order, because each call also updates the departure and arrival stop ids and names. The
 * summary checks (notes, bookings, deviations, cancellations, congestion, flex) and the line and
 * reference collectors each scan the points, and the map bounds come from the points with usable
 * coordinates. equals and hashCode rest on the from and to names, with times compared only when
 * both arrival time and departure date are set.
 */
package no.priteria.routeplanner.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Trip implements Serializable {
	private static final long serialVersionUID = 3L;

	private String fromName;
	private String toName;

	/**
	 * Compared to the second in equals, and used by getFirstTransportDepartureDate when no point
	 * qualifies.
	 */
	private Date depatureDate;

	private String arrivalTime;

	private String durationInMinutes;

	private int changeCount;

	private Date arrivalDate;

	/**
	 * Starts as an empty string rather than null.
	 */
	private String travelNotes = "";

	private TripFare tripFare;

	private String departureStopId;

	private String departureStopName;

	private String arrivalStopId;

	private String arrivalStopName;

	/**
	 * Trip-level booking; hasBooking also looks at each point's own booking.
	 */
	private Booking booking = null;

	/**
	 * Kept in insertion order. getTripPointList returns this list itself, so adding through it
	 * skips the stop id and name updates that addTripPoint makes.
	 */
	private List<TripPoint> tripPointList = new ArrayList<>();

	public String getDepartureStopId() {
		return departureStopId;
	}

	public String getDepartureStopName() {
		return departureStopName;
	}

	public String getArrivalStopName() {
		return arrivalStopName;
	}

	public String getArrivalStopId() {
		return arrivalStopId;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getDurationInMinutes() {
		return durationInMinutes;
	}

	public void setDurationInMinutes(String durationInMinutes) {
		this.durationInMinutes = durationInMinutes;
	}

	public Date getDepartureDate() {
		return depatureDate;
	}

	/**
	 * Skips points whose transportation type is "Gange" and takes the first other point,
	 * preferring its realtime departure over the scheduled one. For a walk then a bus with no
	 * realtime and a scheduled 08:10 departure, the result is 08:10. With no points, or only
	 * "Gange" points, it falls back to the trip's departure date. A point with a null
	 * transportation type throws NullPointerException here.
	 */
	public Date getFirstTransportDepartureDate() {
		for (TripPoint tripPoint : tripPointList) {
			if (tripPoint.getTransportationType().equals("Gange")) {
				continue;
			}
			return tripPoint.getRealtimeDepartureDate() != null ? tripPoint.getRealtimeDepartureDate() : tripPoint.getDepartureDate();
		}
		return getDepartureDate();
	}

	public void setDepartureDate(Date depatureDate) {
		this.depatureDate = depatureDate;
	}

	public String getArrivalTime() {
		return this.arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public int getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}

	public List<TripPoint> getTripPointList() {
		return tripPointList;
	}

	/**
	 * Departure is taken from a point only while departureStopName is still null, so a first point
	 * with a null name lets the next named point become the departure. Arrival is overwritten on
	 * every call: adding A, B, C gives departure A and arrival C.
	 */
	public void addTripPoint(TripPoint tripPoint) {
		if (departureStopName == null) {
			departureStopId = tripPoint.getId();
			departureStopName = tripPoint.getPointName();
		}
		arrivalStopId = tripPoint.getId();
		arrivalStopName = tripPoint.getPointName();
		tripPointList.add(tripPoint);
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public boolean hasFareInformation() {
		return tripFare != null;
	}

	public TripFare getTripFare() {
		return tripFare;
	}

	public void setTripFare(TripFare tripFare) {
		this.tripFare = tripFare;
	}

	public String getTravelNotes() {
		return travelNotes;
	}

	public void setTravelNotes(String travelNotes) {
		this.travelNotes = travelNotes;
	}

	/**
	 * Only points passing getPointsWithValidCoordinates are included; if none pass,
	 * LatLngBounds.Builder.build throws IllegalStateException.
	 */
	public LatLngBounds getBoundingRectangle() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		List<TripPoint> pointsWithValidCoordinates = getPointsWithValidCoordinates();
		for (TripPoint tripPoint: pointsWithValidCoordinates) {
			builder.include(tripPoint.getLatLng());
		}

		return builder.build();
	}

	public List<TripPoint> getPointsWithValidCoordinates() {
		List<TripPoint> pointsWithValidCoordinates = new ArrayList<>();
		for (TripPoint tripPoint: tripPointList) {
			// Both bounds are strict and positive: (59.9, 10.7) is kept, while the 0.0 defaults of
			// unset coordinates and any negative latitude or longitude, such as (-33.9, 18.4), are
			// dropped.
			if (tripPoint.getLatitude() > 0 && tripPoint.getLatitude() < 90 && tripPoint.getLongitude() > 0 && tripPoint.getLongitude() < 180) {
				pointsWithValidCoordinates.add(tripPoint);
			}
		}
		return pointsWithValidCoordinates;
	}

	public boolean hasNotes() {
		for (TripPoint tripPoint: tripPointList) {
			// A point counts if any of its general, to or from note lists is non-empty.
			if (!tripPoint.getNotes().isEmpty() || !tripPoint.getFromNotes().isEmpty() || !tripPoint.getToNotes().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasBooking() {
		if (booking != null) {
			return true;
		}
		// The trip booking is checked before any point booking.
		for (TripPoint tripPoint: tripPointList) {
			if (tripPoint.getBooking() != null) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDeviations() {
		for (TripPoint tripPoint: tripPointList) {
			if (!tripPoint.getDeviations().isEmpty() || !tripPoint.getFromDeviations().isEmpty() || !tripPoint.getToDeviations().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasCancellations() {
		for (TripPoint tripPoint: tripPointList) {
			if (tripPoint.isCanceled()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasCongestions() {
		for (TripPoint tripPoint: tripPointList) {
			if (tripPoint.isIncongested()) {
				return true;
			}
		}
		return false;
	}

	public List<String> getLines() {
		// LinkedHashSet drops repeats but keeps first-seen order: lines "31", "31", "5" give
		// ["31", "5"]. Null and empty line numbers are skipped.
		Set<String> lines = new LinkedHashSet<>();
		for (final TripPoint tp : tripPointList) {
			if (tp.getLineNo() == null || tp.getLineNo().isEmpty()) {
				continue;
			}
			lines.add(tp.getLineNo());
		}
		return new ArrayList<>(lines);
	}

	public Set<String> getLineRefs() {
		// Only null refs are skipped here, so an empty string is kept; the HashSet gives no order.
		Set<String> lineRefs = new HashSet<>();
		for (final TripPoint tp : tripPointList) {
			if (tp.getLineRef() == null) {
				continue;
			}
			lineRefs.add(tp.getLineRef());
		}
		return lineRefs;
	}

	public Set<String> getVehicleJourneyRefs() {
		Set<String> vehicleJourneyRefs = new HashSet<>();
		for (final TripPoint tp : tripPointList) {
			if (tp.getVehicleJourneyRef() == null) {
				continue;
			}
			vehicleJourneyRefs.add(tp.getVehicleJourneyRef());
		}
		return vehicleJourneyRefs;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Trip[");
		stringBuilder.append("date:").append(this.depatureDate).append(",");
		stringBuilder.append("min:").append(this.durationInMinutes).append(",");
		stringBuilder.append("from:").append(this.fromName).append(",");
		stringBuilder.append("to:").append(this.toName).append(",");
		stringBuilder.append("points:");
		// The list field is initialised non-null, so the "0" branch is reached only if a null list
		// arrives through deserialisation.
		stringBuilder.append(this.tripPointList != null ? this.tripPointList.size() : "0");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	/**
	 * Hashes the from and to names only, which equals always compares; its times may be unset.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.getFromName(), this.getToName());
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Trip)) {
			return false;
		}
		Trip otherTrip = (Trip) object;

		boolean isSameTrip = isSameTrip(otherTrip);
		if (!isSameTrip) {
			return false;
		}

		// Timestamps are compared only when both arrival time and departure date are set;
		// otherwise matching names alone decide. The check reads the arrival time string but then
		// compares arrival dates, and a date missing on either trip matches only a missing one.
		if (getArrivalTime() != null && getDepartureDate() != null) {
			return isSameDate(getDepartureDate(), otherTrip.getDepartureDate()) && isSameDate(getArrivalDate(), otherTrip.getArrivalDate());
		} else {
			return true;
		}
	}

	/**
	 * Two nulls match and one null matches nothing. Otherwise times are cut to whole seconds by
	 * integer division, so 12:00:00.200 and 12:00:00.900 match, but 12:00:00.900 and 12:00:01.100
	 * do not.
	 */
	private boolean isSameDate(Date thisDate, Date otherDate) {
		if (thisDate == null || otherDate == null) {
			return thisDate == otherDate;
		}
		long thisTimeInSeconds = thisDate.getTime() / 1000;
		long otherTimeInSeconds = otherDate.getTime() /1000;
		return thisTimeInSeconds == otherTimeInSeconds;
	}

	/**
	 * Identity returns true before the name checks, so a trip with null names still equals itself.
	 * A null argument throws NullPointerException; equals guards against it with its instanceof
	 * check.
	 */
	public boolean isSameTrip(Trip otherTrip) {
		if (otherTrip == this) {
			return true;
		}
		return sameArrival(otherTrip) && sameDeparture(otherTrip);
	}

	private boolean sameDeparture(Trip otherTrip) {
		// A null from name on this trip logs and reports no match even if the other trip's name is
		// also null.
		if (this.getFromName() == null) {
			Log.i(getClass().getSimpleName(), "Station departure name was null: " + this);
			return false;
		}
		return this.getFromName().equals(otherTrip.getFromName());
	}

	private boolean sameArrival(Trip otherTrip) {
		if (this.getToName() == null) {
			Log.i(getClass().getSimpleName(), "Station arrival name was null: " + this);
			return false;
		}
		return this.getToName().equals(otherTrip.getToName());
	}

	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	/**
	 * True as soon as any point reports flex.
	 */
	public boolean isFlex() {
		for (TripPoint tripPoint: tripPointList) {
			if (tripPoint.isFlex()) {
				return true;
			}
		}
		return false;
	}
}
