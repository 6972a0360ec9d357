/*
 * Builds a list of Trip objects from a streamed trip-search XML response, linking each trip's
 * points to their neighbours and attaching a fare to each trip. startDocument creates fresh
 * containers. startElement creates trips, points, notes, bookings, fares and products, and
 * endElement clears the block flags and current references that tell startElement where an element
 * sits. Each trip's priceid is stored at the trip's index in tripPriceIds, and endDocument looks
 * the fares up by it, so the prices block may come before or after the trips. getTripList returns
 * null before a parse starts, and trips have no fares until the document ends.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripFare;
import no.priteria.routeplanner.model.TripFareCategory;
import no.priteria.routeplanner.model.TripFareProduct;
import no.priteria.routeplanner.model.TripPoint;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a trip search. Each "trip" holds its points as "i" elements in travel order;
 * "i" elements inside "notes", "fromnotes" or "tonotes" are notes of the current point. The fares
 * are "i" elements inside "prices", each with its zones and products, and are joined to the trips
 * by priceid when the document ends.
 */
public class TripHandler extends DefaultHandler {

    /**
     * Trips in document order, created anew in startDocument, so it is null until a parse begins.
     */
    private List<Trip> tripList;

    /**
     * The priceid of each trip, by position in tripList.
     */
    private List<String> tripPriceIds;

    /**
     * Fares keyed by priceid; a second fare with the same priceid replaces the first in the map.
     */
    private Map<String, TripFare> fares;

    /**
     * Set by a trip's opening tag and cleared by its closing tag; a booking outside any point goes
     * to it.
     */
    private Trip currentTrip;
    /**
     * The point whose item tag is open; notes blocks and point bookings act on it, and notes
     * blocks require it to be set.
     */
    private TripPoint currentTripPoint;
    /**
     * The fare whose item tag is open inside prices; zone and product elements write into it.
     */
    private TripFare currentFare;

    /**
     * Each flag is set by its block's opening tag and cleared by its closing tag; item and zone
     * elements are routed by them.
     */
    private boolean insideNotes;
    private boolean insideFromNotes;
    private boolean insideToNotes;
    private boolean insidePrices;
    private boolean insideFromZones;
    private boolean insideToZones;
    private boolean insideProducts;

    /**
     * Prefixes that each point's transport type is appended to, e.g. prefix P and type X give the
     * icon URL PX.
     */
    private String iconUrl;
    private String inverseIconUrl;

    public TripHandler(String iconUrl, String inverseIconUrl) {
        this.iconUrl = iconUrl;
        this.inverseIconUrl = inverseIconUrl;
    }

    /**
     * Returns the handler's own list, not a copy, filled as elements arrive.
     */
    public List<Trip> getTripList() {
        return tripList;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Fresh containers per document, so parsing a second document with the same handler does
        // not append to the first result.
        tripList = new ArrayList<Trip>();
        tripPriceIds = new ArrayList<String>();
        fares = new HashMap<String, TripFare>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // A trip whose priceid matches no fare keeps no fare, so its price is hidden.
        for (int i = 0; i < tripList.size(); i++) {
            // Index i in tripPriceIds belongs to tripList.get(i) because startElement appends to
            // both lists together.
            tripList.get(i).setTripFare(fares.get(tripPriceIds.get(i)));
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        if (TMConstants.TRIP.equalsIgnoreCase(localName)) {
            // The trip and its priceid are appended in the same branch, keeping the two lists the
            // same length; a trip without a priceid records null.
            currentTrip = createTrip(attributes);
            tripList.add(currentTrip);
            tripPriceIds.add(attributes.getValue(TMConstants.FARE_ID));
        } else if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            // As in departures, a detailed notes block replaces the note from the attribute.
            currentTripPoint.clearNotes();
            insideNotes = true;
        } else if (TMConstants.FROM_NOTES.equalsIgnoreCase(localName)) {
            currentTripPoint.clearFromNotes();
            insideFromNotes = true;
        } else if (TMConstants.TO_NOTES.equalsIgnoreCase(localName)) {
            currentTripPoint.clearToNotes();
            insideToNotes = true;
        } else if (TMConstants.PRICES.equalsIgnoreCase(localName)) {
            insidePrices = true;
        } else if (TMConstants.FARE_FROMZONES.equalsIgnoreCase(localName)) {
            insideFromZones = true;
        } else if (TMConstants.FARE_TOZONES.equalsIgnoreCase(localName)) {
            insideToZones = true;
        } else if (TMConstants.PRODUCTS.equalsIgnoreCase(localName)) {
            insideProducts = true;
        } else if (TMConstants.ZONE.equalsIgnoreCase(localName)) {
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric zone id,
            // and that exception leaves the parse.
            Integer zone = Integer.valueOf(attributes.getValue(TMConstants.ZONE_ID));
            // A zone element outside both zone blocks changes nothing.
            if (insideFromZones) {
                currentFare.setFromZone(zone);
            } else if (insideToZones) {
                currentFare.setToZone(zone);
            }
        } else if (TMConstants.BOOKING.equalsIgnoreCase(localName)) {
            Booking booking = BookingHelper.readBooking(attributes);
            // A booking inside a point belongs to that point, and bookingapi="true" marks the
            // point as bookable through the flex service; otherwise it applies to the whole trip.
            if (currentTripPoint != null) {
                currentTripPoint.setBooking(booking);
                currentTripPoint.setFlex(DataManagerUtil.getBoolean(attributes.getValue(TMConstants.BOOKING_API)));
            } else if (currentTrip != null) {
                currentTrip.setBooking(booking);
            }
        } else if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // The tests run in this order so that an item inside a note block or a product list is
            // never taken for a fare or a point, and an item inside prices is never taken for a
            // point.
            if (insideNotes || insideFromNotes || insideToNotes) {
                addNote(attributes);
            } else if (insideProducts) {
                addProduct(attributes);
            } else if (insidePrices) {
                currentFare = createFare(attributes);
                // The fare is put in the map as soon as its item opens; its zones and products are
                // added to this same object afterwards.
                fares.put(currentFare.getPriceId(), currentFare);
            } else if (currentTrip != null) {
                currentTripPoint = createTripPoint(attributes);
                // Points are linked in document order, which must be travel order.
                List<TripPoint> tripPoints = currentTrip.getTripPointList();
                // The first point has no previous; with points A, B and C, B gets previous A and
                // next C, and C's next stays unset.
                if (!tripPoints.isEmpty()) {
                    TripPoint previous = tripPoints.get(tripPoints.size() - 1);
                    previous.setNext(currentTripPoint);
                    currentTripPoint.setPrevious(previous);
                }
                currentTrip.addTripPoint(currentTripPoint);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (TMConstants.TRIP.equalsIgnoreCase(localName)) {
            // Once the trip is closed, a booking outside both a point and a trip is ignored.
            currentTrip = null;
        } else if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            insideNotes = false;
        } else if (TMConstants.FROM_NOTES.equalsIgnoreCase(localName)) {
            insideFromNotes = false;
        } else if (TMConstants.TO_NOTES.equalsIgnoreCase(localName)) {
            insideToNotes = false;
        } else if (TMConstants.PRICES.equalsIgnoreCase(localName)) {
            insidePrices = false;
        } else if (TMConstants.FARE_FROMZONES.equalsIgnoreCase(localName)) {
            insideFromZones = false;
        } else if (TMConstants.FARE_TOZONES.equalsIgnoreCase(localName)) {
            insideToZones = false;
        } else if (TMConstants.PRODUCTS.equalsIgnoreCase(localName)) {
            insideProducts = false;
        } else if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // Only the closing tag of a point or a fare ends it; note and product items do not.
            if (!insideNotes && !insideFromNotes && !insideToNotes && !insideProducts) {
                // Inside prices the closing item ends the current fare; anywhere else it ends the
                // current point, so later notes and bookings cannot reach it.
                if (insidePrices) {
                    currentFare = null;
                } else {
                    currentTripPoint = null;
                }
            }
        }
    }

    /**
     * Reads one trip element; changecount is parsed with Integer.parseInt, which throws
     * NumberFormatException when the attribute is missing or not a number.
     */
    private Trip createTrip(Attributes attributes) {
        Trip trip = new Trip();
        trip.setFromName(attributes.getValue(TMConstants.LOCATION_NAME));
        trip.setToName(attributes.getValue(TMConstants.LOCATION_NAME_TO));
        trip.setDepartureDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.TRIP_DATE_START)));
        trip.setArrivalDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.TRIP_DATE_STOP)));
        // Arrival date and arrival time both come from the same stop attribute, read by two
        // different DataManagerUtil methods.
        trip.setArrivalTime(DataManagerUtil.getTime(attributes.getValue(TMConstants.TRIP_DATE_STOP)));
        // Duration is stored as the attribute string, unparsed.
        trip.setDurationInMinutes(attributes.getValue(TMConstants.DURATION_IN_MINUTES));
        trip.setChangeCount(Integer.parseInt(attributes.getValue(TMConstants.TRIP_CHANGE_COUNT)));
        // Travel notes stay "" when absent; several notes are separated by "|".
        if (attributes.getValue(TMConstants.TRAVEL_NOTES) != null) {
            trip.setTravelNotes(attributes.getValue(TMConstants.TRAVEL_NOTES));
        }
        return trip;
    }

    /**
     * Reads one point item; pointtype is required since parseInt throws without it, while waiting
     * time is parsed only when present.
     */
    private TripPoint createTripPoint(Attributes attributes) {
        TripPoint tripPoint = new TripPoint();
        tripPoint.setPointType(Integer.parseInt(attributes.getValue(TMConstants.POINT_TYPE)));
        tripPoint.setId(attributes.getValue(TMConstants.LOCATION_ID));
        tripPoint.setDestinationId(attributes.getValue(TMConstants.LOCATION_ID_TO));
        tripPoint.setPointName(attributes.getValue(TMConstants.LOCATION_NAME));
        tripPoint.setPointDestinationName(attributes.getValue(TMConstants.LOCATION_NAME_TO));
        // Direction is only set when the attribute exists, so otherwise TripPoint keeps whatever
        // it starts with.
        if (attributes.getValue(TMConstants.DESTINATION_TEXT) != null) {
            tripPoint.setDirection(attributes.getValue(TMConstants.DESTINATION_TEXT));
        }
        tripPoint.setTransportationType(attributes.getValue(TMConstants.VEHICLE_TYPE_NAME));
        // Both icon URLs share the same transport-type suffix and differ only in prefix.
        tripPoint.setIconUrl(iconUrl + attributes.getValue(TMConstants.TRANSPORT_TYPE));
        tripPoint.setInverseIconUrl(inverseIconUrl + attributes.getValue(TMConstants.TRANSPORT_TYPE));
        tripPoint.setLineNo(attributes.getValue(TMConstants.LINE_NUMBER));
        tripPoint.setLineRef(attributes.getValue(TMConstants.LINEREF));

        tripPoint.setDepartureDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.DEPARTURE_DATE)));
        tripPoint.setArrivalDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.ARRIVAL_DATE)));
        tripPoint.setRealtimeDepartureDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.DEPARTURE_DATE_REALTIME)));
        tripPoint.setRealtimeArrivalDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.ARRIVAL_DATE_REALTIME)));
        if (attributes.getValue(TMConstants.WAITING_TIME) != null) {
            tripPoint.setWaitingTime(Integer.parseInt(attributes.getValue(TMConstants.WAITING_TIME)));
        }

        // Latitude and longitude are read from this element's attributes by
        // DataManagerUtil.getCoordinates.
        LatLng coordinates = DataManagerUtil.getCoordinates(attributes);
        tripPoint.setLatitude(coordinates.latitude);
        tripPoint.setLongitude(coordinates.longitude);

        tripPoint.setRealtimeId(attributes.getValue(TMConstants.REALTIME_ID));
        tripPoint.setGeometryId(attributes.getValue(TMConstants.GEOMETRY_ID));
        tripPoint.setTripId(attributes.getValue(TMConstants.TRIP_ID));
        tripPoint.setVehicleJourneyRef(attributes.getValue(TMConstants.VEHICLE_JOURNEY_REF));

        // Only the exact text "true" counts as true.
        tripPoint.setCanceled(DataManagerUtil.getBoolean(attributes.getValue(TMConstants.CANCELLATION)));
        tripPoint.setIncongested(DataManagerUtil.getBoolean(attributes.getValue(TMConstants.INCONGESTION)));
        tripPoint.setMonitored(DataManagerUtil.getBoolean(attributes.getValue(TMConstants.MONITORED)));

        // Footnotes in attributes; an absent or empty one adds nothing.
        String footnote = attributes.getValue(TMConstants.FOOTNOTES);
        if (footnote != null && !footnote.isEmpty()) {
            tripPoint.addNote(footnote);
        }
        footnote = attributes.getValue(TMConstants.FROM_FOOTNOTES);
        if (footnote != null && !footnote.isEmpty()) {
            tripPoint.addFromNote(footnote);
        }
        footnote = attributes.getValue(TMConstants.TO_FOOTNOTES);
        if (footnote != null && !footnote.isEmpty()) {
            tripPoint.addToNote(footnote);
        }
        return tripPoint;
    }

    /**
     * A note item whose st is "situation" is a deviation; any other is a note.
     */
    private void addNote(Attributes attributes) {
        String text = attributes.getValue(TMConstants.NOTE_TEXT);
        boolean deviation = TMConstants.DEVIATION.equals(attributes.getValue(TMConstants.NOTE_TYPE));
        if (insideNotes) {
            if (deviation) {
                currentTripPoint.addDeviation(text);
            } else {
                currentTripPoint.addNote(text);
            }
        } else if (insideFromNotes) {
            if (deviation) {
                currentTripPoint.addFromDeviation(text);
            } else {
                currentTripPoint.addFromNote(text);
            }
        } else {
            if (deviation) {
                currentTripPoint.addToDeviation(text);
            } else {
                currentTripPoint.addToNote(text);
            }
        }
    }

    /**
     * The priceid set here is the key startElement stores the fare under and endDocument matches
     * trips against.
     */
    private TripFare createFare(Attributes attributes) {
        TripFare tripFare = new TripFare();
        tripFare.setPriceId(attributes.getValue(TMConstants.FARE_ID));
        tripFare.setFare(attributes.getValue(TMConstants.FARE));
        tripFare.setDepartureId(attributes.getValue(TMConstants.FARE_DEP_ID));
        tripFare.setDepartureName(attributes.getValue(TMConstants.FARE_DEP_NAME));
        tripFare.setArrivalId(attributes.getValue(TMConstants.FARE_ARR_ID));
        tripFare.setArrivalName(attributes.getValue(TMConstants.FARE_ARR_NAME));
        tripFare.setProductGroupID(attributes.getValue(TMConstants.FARE_PRODUCT_GROUP_ID));
        // Fare notes stay empty when absent; several notes are separated by "|".
        if (attributes.getValue(TMConstants.TRIP_FARE_NOTES) != null) {
            tripFare.setFareNotes(attributes.getValue(TMConstants.TRIP_FARE_NOTES));
        }
        return tripFare;
    }

    /**
     * Categories are created in the order they first appear.
     */
    private void addProduct(Attributes attributes) {
        String category = attributes.getValue(TMConstants.FARE_PRODUCT_CATEGORY);
        // A category is only added when getTripFareCategory finds none for this name.
        if (currentFare.getTripFareCategory(category) == null) {
            currentFare.addCategory(new TripFareCategory(category));
        }
        // The product's price is read from the same fare attribute name that createFare reads for
        // the fare itself.
        currentFare.addProductToCategory(category, new TripFareProduct(
                attributes.getValue(TMConstants.FARE_PRODUCT_NAME),
                attributes.getValue(TMConstants.FARE),
                attributes.getValue(TMConstants.FARE_PRODUCT_DESCRIPTION)));
    }
}
