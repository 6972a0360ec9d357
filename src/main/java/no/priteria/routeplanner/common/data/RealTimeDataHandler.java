/*
 * Updates the trip points of an existing Trip in place with realtime departure and arrival dates,
 * a monitored flag and deviation texts read from a realtime document. Each "i" element outside a
 * notes block is matched to a trip point by its update id, and the point's three deviation lists
 * are emptied before the new values are set. "i" elements inside notes, fromnotes or tonotes
 * append their description to the point matched last. endElement clears the three note flags, and
 * getTrip returns the same Trip that was passed in.
 */
package no.priteria.routeplanner.common.data;

import java.util.List;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for parsing realtime data, e.g. deviations and traffic information, and setting it on
 * the corresponding trip point in a supplied {@code Trip} object.
 */
public class RealTimeDataHandler extends DefaultHandler {

    private Trip trip;
    /**
     * The point matched by the latest non-note item; note items append to it, and it is null when
     * that item's id matched nothing.
     */
    private TripPoint tripPoint;
    private boolean isNote;
    private boolean isFromNote;
    private boolean isToNote;

    public RealTimeDataHandler(Trip trip) {
        this.trip = trip;
    }

    public Trip getTrip() {
        return this.trip;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // Note items are checked before the id lookup and return early, so they never replace
            // the current trip point.
            if (isNote && tripPoint != null) {
                tripPoint.addDeviation(attributes.getValue(TMConstants.DESCRIPTION));
                return;
            }

            if (isFromNote && tripPoint != null) {
                tripPoint.addFromDeviation(attributes.getValue(TMConstants.DESCRIPTION));
                return;
            }

            if (isToNote && tripPoint != null) {
                tripPoint.addToDeviation(attributes.getValue(TMConstants.DESCRIPTION));
                return;
            }

            String realtimeId = attributes.getValue(TMConstants.REALTIME_ID);
            // Reassigned even when the lookup fails, so notes that follow an unmatched item are
            // dropped rather than attached to the previous point.
            tripPoint = getTripPointByRealtimeId(trip, realtimeId);

            if (tripPoint != null) {
                // Emptying the lists first means parsing a new realtime document replaces the old
                // deviations instead of appending duplicates.
                tripPoint.getDeviations().clear();
                tripPoint.getFromDeviations().clear();
                tripPoint.getToDeviations().clear();

                updateTripPoint(tripPoint, attributes);
            }

        } else if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            isNote = true;
        } else if (TMConstants.FROM_NOTES.equalsIgnoreCase(localName)) {
            isFromNote = true;
        } else if (TMConstants.TO_NOTES.equalsIgnoreCase(localName)) {
            isToNote = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (TMConstants.NOTES.equalsIgnoreCase(localName)) {
            isNote = false;
        } else if (TMConstants.FROM_NOTES.equalsIgnoreCase(localName)) {
            isFromNote = false;
        } else if (TMConstants.TO_NOTES.equalsIgnoreCase(localName)) {
            isToNote = false;
        }
    }

    // Get a trip point from the given trip by its realtime id.
    private TripPoint getTripPointByRealtimeId(Trip trip, String realtimeId) {
        // A null id returns null without scanning; if several points share an id, the first one in
        // list order wins.
        if (realtimeId != null) {
            List<TripPoint> tripPoints = trip.getTripPointList();
            for (TripPoint tripPoint : tripPoints) {
                if (realtimeId.equals(tripPoint.getRealtimeId())) {
                    return tripPoint;
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the realtime dates and the monitored flag on every matched item, whatever the
     * attributes hold.
     */
    private void updateTripPoint(TripPoint tripPoint, Attributes attributes) {
        tripPoint.setRealtimeDepartureDate(DataManagerUtil.getDate(attributes
                .getValue(TMConstants.DEPARTURE_DATE_REALTIME)));
        tripPoint.setRealtimeArrivalDate(DataManagerUtil.getDate(attributes
                .getValue(TMConstants.ARRIVAL_DATE_REALTIME)));
        tripPoint.setMonitored(DataManagerUtil.getBoolean(attributes.getValue(TMConstants.MONITORED)));

    }

}
