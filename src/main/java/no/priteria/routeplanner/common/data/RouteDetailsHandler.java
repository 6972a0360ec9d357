/*
 * Builds one RouteDetailResult from a trip detail document. The trip element fills the result's
 * top-level fields; an "i" outside any point opens a RouteDetailPoint, while an "i" inside a point
 * or inside a top-level notes block becomes a Note. endElement attaches a note to the open point,
 * or else to the result-level list, and closes the point when its own item ends. startDocument
 * must run before any element, because it creates the lists and the result; getRouteDetails then
 * stores the lists on that result.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.Note;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for parsing details of a specific route/trip.
 */

public class RouteDetailsHandler extends DefaultHandler {

    private static final String TAG = "RouteDetailsHandler";

    /**
     * Notes read from a notes block that lies outside every route point.
     */
    private List<Note> notes;
    private Note currentNote;

    private List<RouteDetailPoint> routePoints;
    private RouteDetailPoint currentRoutePoint;
    private RouteDetailResult routeDetailResult;

    /**
     * True from the start tag of a top-level item until its end tag; this tells a nested item
     * apart from a new point.
     */
    private boolean insideRoutePoint;
    private boolean insideNotes;

    /**
     * Prefixes placed directly before the transport type value to form the icon addresses, with no
     * separator added.
     */
    private String iconUrl;
    private String inverseIconUrl;

    public RouteDetailsHandler(String iconUrl, String inverseIconUrl) {
        this.iconUrl = iconUrl;
        this.inverseIconUrl = inverseIconUrl;
    }

    /**
     * Meant to be called after parsing, since startDocument creates routeDetailResult and the
     * lists that are stored on it here.
     */
    public RouteDetailResult getRouteDetails() {
        routeDetailResult.setNotes(notes);
        routeDetailResult.setRouteDetailPoints(routePoints);

        return routeDetailResult;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        routePoints = new ArrayList<RouteDetailPoint>();
        notes = new ArrayList<Note>();
        routeDetailResult = new RouteDetailResult();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        if (TMConstants.TRIP.equalsIgnoreCase(localName)) {
            updateRouteDetailResult(attributes);
        } else if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            // A notes block inside a route point leaves insideNotes false, so its items take the
            // insideRoutePoint branch and attach to that point.
            if (!insideRoutePoint) {
                insideNotes = true;
            }

        } else if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // Example sequence: a top-level i opens point P, an i nested in P becomes a note, and
            // an i inside a top-level notes block becomes a result-level note.
            if (insideNotes) {
                currentNote = createNote(attributes);
            } else if (insideRoutePoint) {
                currentNote = createNote(attributes);
            } else {
                insideRoutePoint = true;
                currentRoutePoint = createRouteDetailPoint(attributes);
            }

        } else if (TMConstants.BOOKING.equalsIgnoreCase(localName)) {
            // The booking is read in every case; it goes to the open point when there is one,
            // otherwise to the trip as a whole.
            Booking booking = BookingHelper.readBooking(attributes);
            if (insideRoutePoint && currentRoutePoint != null) {
                currentRoutePoint.setBooking(booking);
            } else if (routeDetailResult != null) {
                routeDetailResult.setBooking(booking);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            insideNotes = false;
        } else if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // A note ending while a point is open is attached to that point and cleared here;
            // otherwise the item end closes the point and adds it to routePoints.
            if (currentRoutePoint != null && currentNote != null) {
                currentRoutePoint.addRoutePointNote(currentNote);
                currentNote = null;
            } else if (currentRoutePoint != null) {
                routePoints.add(currentRoutePoint);
                currentRoutePoint = null;
                insideRoutePoint = false;
            }
            // A note is still set here only when no point is open, so it belongs to the
            // result-level notes list.
            if (currentNote != null) {
                notes.add(currentNote);
                currentNote = null;
            }
        }
    }


    // Create a route detail point from the attributes of a trip point.
    private RouteDetailPoint createRouteDetailPoint(Attributes attributes) {
        String locationName = attributes.getValue(TMConstants.LOCATION_NAME);
        String locationID = attributes.getValue(TMConstants.LOCATION_ID);
        Date departureTimeDateFormat = DataManagerUtil.getDate(attributes
                .getValue(TMConstants.DEPARTURE_DATE));
        Date arrivalTimeDateFormat = DataManagerUtil.getDate(attributes
                .getValue(TMConstants.ARRIVAL_DATE));
        LatLng coordinates = DataManagerUtil.getCoordinates(attributes);

        RouteDetailPoint routePoint = new RouteDetailPoint(locationID, locationName,
                departureTimeDateFormat, arrivalTimeDateFormat, coordinates);

        // The realtime dates are set only when their attributes exist, so otherwise the point
        // keeps whatever the constructor gave it.
        if (attributes.getValue(TMConstants.DEPARTURE_DATE_REALTIME) != null) {
            routePoint.setRealtimeDepartureDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.DEPARTURE_DATE_REALTIME)));
        }
        if (attributes.getValue(TMConstants.ARRIVAL_DATE_REALTIME) != null) {
            routePoint.setRealtimeArrivalDate(DataManagerUtil.getDate(attributes.getValue(TMConstants.ARRIVAL_DATE_REALTIME)));
        }

        routePoint.setCancelled(getBoolean(attributes.getValue(TMConstants.CANCELLATION)));
        routePoint.setCongested(getBoolean(attributes.getValue(TMConstants.INCONGESTION)));
        routePoint.setRealtimeId(attributes.getValue(TMConstants.REALTIME_ID));

        return routePoint;
    }

    // Create a note from the given attributes.
    private Note createNote(Attributes attributes) {
        String description = attributes.getValue(TMConstants.NOTE_TEXT);
        String exceptionType = attributes.getValue(TMConstants.NOTE_TYPE);
        return new Note(description, exceptionType);
    }

    private void updateRouteDetailResult(Attributes attributes) {
        routeDetailResult.setArrival(DataManagerUtil.getDate(attributes
                .getValue(TMConstants.DESTINATION_ARRIVAL)));
        routeDetailResult.setDeparture(DataManagerUtil.getDate(attributes
                .getValue(TMConstants.ORIGINAL_DEPARTURE)));

        routeDetailResult.setDestination(attributes.getValue(TMConstants.ROUTEDESTINATION));
        routeDetailResult.setRoutename(attributes.getValue(TMConstants.LINE_NUMBER));
        routeDetailResult.setFareProductCategory(attributes.getValue(TMConstants.FARE_PRODUCT_CATEGORY));

        // Both icon strings join their prefix with the raw transport type; the same value is also
        // stored as the type itself.
        routeDetailResult.setTransportIcon(iconUrl + attributes.getValue(TMConstants.TRANSPORT_TYPE));
        routeDetailResult.setInverseTransportIcon(inverseIconUrl + attributes.getValue(TMConstants.TRANSPORT_TYPE));
        routeDetailResult.setTransportType(attributes.getValue(TMConstants.TRANSPORT_TYPE));

        routeDetailResult.setTransportName(attributes.getValue(TMConstants.TYPE));
        routeDetailResult.setLine(attributes.getValue(TMConstants.LINES));
        routeDetailResult.setLineRef(attributes.getValue(TMConstants.LINEREF));
        String geometryId = attributes.getValue(TMConstants.GEOMETRY_ID);
        // The geometry id is stored only when the attribute exists, after each &quot; has been
        // turned into a quote character.
        if (geometryId != null) {
            // Turns escaped quotes back into quote characters, e.g. {&quot;a&quot;} becomes {"a"}.
            routeDetailResult.setGeometryId(geometryId.replace("&quot;", "\""));
        }
        routeDetailResult.setVehicleJourneyRef(attributes.getValue(TMConstants.VEHICLE_JOURNEY_REF));
    }

    /**
     * Only the exact lowercase string "true" yields true, so "TRUE", "1" and null all give false.
     */
    private boolean getBoolean(String booleanValue) {
        return Boolean.TRUE.toString().equals(booleanValue);
    }
}
