/*
 * A SAX handler that turns a departure search response into a list of Departure objects, plus any
 * stations listed under stages. An i element outside notes and stages opens a departure when its d
 * attribute parses as a date. Nested notes and fromnotes i items add notes or deviations to that
 * open departure, and a booking element is held until the departure's i closes. The three inside
 * flags track which container the parser is in, because the same i tag stands for stations,
 * departures and note items. date holds the time given by the caller and is only returned by
 * getDate.
 */
package no.priteria.routeplanner.common.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.Occupancy;
import no.priteria.routeplanner.model.Station;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DepartureHandler extends DefaultHandler {
    private List<Departure> departureList;

    private List<Station> stopList;

    private Departure currentDeparture;

    private String iconUrl;

    private boolean insideNotes;

    private boolean insideFromNote;

    private boolean insideStages;

    private Date date;

    /**
     * Booking read from the last booking element, kept until the enclosing departure closes and
     * then attached to it.
     */
    private Booking currentBooking;

    public DepartureHandler(String iconUrl, Date date) {
        this.iconUrl = iconUrl;
        this.date = date;
    }

    public List<Departure> getDepartureList() {
        return departureList;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        // An i closing inside notes or fromnotes is a note item, not the departure, so the flags
        // stop the departure from being finished early.
        if (currentDeparture != null && !insideNotes && !insideFromNote) {
            if ("i".equalsIgnoreCase(localName)) {
                // The booking is attached and cleared at the close, so it cannot leak into the
                // next departure.
                if (currentBooking != null) {
                    currentDeparture.setBooking(currentBooking);
                    currentBooking = null;
                }
                departureList.add(currentDeparture);
                currentDeparture = null;
            }
        }

        if ("notes".equalsIgnoreCase(localName)) {
            insideNotes = false;
        }

        if ("fromnotes".equalsIgnoreCase(localName)) {
            insideFromNote = false;
        }

        if ("stages".equalsIgnoreCase(localName)) {
            insideStages = false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Lists are made anew for each parse, so the getters show only the last document parsed.
        departureList = new ArrayList<Departure>();
        stopList = new ArrayList<Station>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if ("i".equalsIgnoreCase(localName)) {
            // Inside stages, every i is a station, whatever its attributes.
            if (insideStages) {
                Station station = StationHandler.parseStation(attributes);
                stopList.add(station);
            } else if (!insideNotes && !insideFromNote && DataManagerUtil.getDate(attributes.getValue("d")) != null) {
                currentDeparture = new Departure();

                currentDeparture.setDepartureDate(DataManagerUtil.getDate(attributes.getValue("d")));
                currentDeparture.setRealTimeDepartureDate(DataManagerUtil.getDate(attributes
                        .getValue("d2")));

                currentDeparture.setDestination(attributes.getValue("nd"));

                currentDeparture.setTransportationType(getTransportationType(attributes
                        .getValue("tn")));
                currentDeparture.setRoute(attributes.getValue("l"));
                currentDeparture.setStopId(attributes.getValue("v"));
                currentDeparture.setLineRef(attributes.getValue("lineref"));
                currentDeparture.setIconUrl(iconUrl + attributes.getValue("tp"));

                currentDeparture.setCancellation(Boolean.parseBoolean(attributes.getValue("cancellation")));
                currentDeparture.setIncongestion(Boolean.parseBoolean(attributes.getValue("incongestion")));
                currentDeparture.setMonitored(Boolean.parseBoolean(attributes.getValue("monitored")));
                currentDeparture.setTripId(attributes.getValue("tid"));
                currentDeparture.setOccupancy(Occupancy.fromDGDomainString(attributes.getValue("occupancy")));

                // An empty ns is skipped, and double quotes are stripped from the rest, so
                // ns="\"Late\"" adds the note Late; fnt below works the same way for from-notes.
                if (!"".equals(attributes.getValue("ns"))) {
                    currentDeparture.addNote(attributes.getValue("ns").replace("\"", ""));
                }

                if (!"".equals(attributes.getValue("fnt"))) {
                    currentDeparture.addFromNote(attributes.getValue("fnt").replace("\"", ""));
                }

                currentDeparture.setVehicleJourneyRef(attributes.getValue("vehiclejourneyref"));
            }

            // Within notes, attribute d holds the text rather than a date; items with st equal to
            // "situation" go to deviations, all others to notes.
            if (insideNotes && currentDeparture != null) {
                if ("situation".equals(attributes.getValue("st"))) {
                    currentDeparture.addDeviation(attributes.getValue("d"));
                } else {
                    currentDeparture.addNote(attributes.getValue("d"));
                }
            }

            if (insideFromNote && currentDeparture != null) {
                if ("situation".equals(attributes.getValue("st"))) {
                    currentDeparture.addFromDeviation(attributes.getValue("d"));
                } else {
                    currentDeparture.addFromNote(attributes.getValue("d"));
                }
            }
        }

        // Notes from the ns attribute are cleared when a notes element begins, so a departure with
        // ns="x" and two notes items ends up with just those two. A notes or fromnotes element is
        // expected only while a departure is open.
        if ("notes".equalsIgnoreCase(localName)) {
            currentDeparture.clearNotes();
            insideNotes = true;
        }

        if ("fromnotes".equalsIgnoreCase(localName)) {
            currentDeparture.clearFromNotes();
            insideFromNote = true;
        }

        if ("stages".equalsIgnoreCase(localName)) {
            insideStages = true;
        }

        if ("booking".equalsIgnoreCase(localName)) {
            currentBooking = BookingHelper.readBooking(attributes);
        }
    }

    /**
     * Only "Buss", in any letter case, maps to the bus type; every other value, null included,
     * gives TRANSPORTATION_TYPE_UNKNOWN.
     */
    private int getTransportationType(String type) {
        if ("Buss".equalsIgnoreCase(type)) {
            return Departure.TRANSPORTATION_TYPE_BUS;
        }

        return Departure.TRANSPORTATION_TYPE_UNKNOWN;
    }

    public List<Station> getStopList() {
        return stopList;
    }

    public Date getDate() {
        return date;
    }

}
