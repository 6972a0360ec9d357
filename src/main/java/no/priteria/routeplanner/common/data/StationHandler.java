/*
 * Parses "i" elements into Station objects, with nested zone elements adding zone ids to the
 * station being read. For each station it also records the platform and stop number when present,
 * in maps keyed by the same Station objects held in the list. getStations labels every station
 * with a mark before returning, but only when every station has a stop number and no two share
 * one. The mark is the platform when one exists, otherwise the stop number.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Station;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for station, similar to {@code StationGroupHandler}
 *
 * @see StationGroupHandler for parsing both station groups and stations
 */

public class StationHandler extends DefaultHandler {

	private List<Station> stations;
    /**
     * Both maps are looked up with the same Station objects that are stored in stations.
     */
    private Map<Station, String> platforms; //platform info is only set for some particular stations
    private Map<Station, String> stopnrs;
    private Station currentStation;

    /**
     * Each call runs the marking first; the marking clears stopnrs, so later calls return early
     * and leave the existing marks alone.
     */
    public List<Station> getStations() {
        setupStationsMarks();
        return stations;
    }

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		stations = new ArrayList<Station>();
        stopnrs = new HashMap<Station, String>();
        platforms = new HashMap<Station, String>();
	}

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Create new Stations if we have an <i>
        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            // The station becomes current here but is added to the list only at its end tag, so
            // nested zone elements can still change it.
            currentStation = parseStation(attributes);

            //set platform info if available
            String platform = attributes.getValue(TMConstants.PLATFORM);
            if(platform != null) {
                platforms.put(currentStation, platform);
            }

            //save stop no for setting stations mark
            String stopnr = attributes.getValue(TMConstants.STOP_NR);
            if(stopnr != null) {
                stopnrs.put(currentStation, stopnr);
            }

        }
        else if(TMConstants.ZONE.equalsIgnoreCase(localName)) {
            // A zone id goes to the station opened by the latest item, and Integer.parseInt throws
            // if the id is not an integer.
            currentStation.addZone(Integer.parseInt(attributes.getValue(TMConstants.ZONE_ID)));
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            stations.add(currentStation);
        }

    }

    /**
     * Package-visible and static, so it uses no handler state; the distance parse throws
     * NumberFormatException on a missing or non-integer value.
     */
    static Station parseStation(Attributes attributes) {
        String stationName = attributes.getValue(TMConstants.LOCATION_NAME);
        String stationId = attributes.getValue(TMConstants.LOCATION_ID);
        LatLng stationCoordinates = DataManagerUtil.getCoordinates(attributes);
        String lineNumber = attributes.getValue(TMConstants.LINE_NUMBER);
        String lineRef = attributes.getValue(TMConstants.LINEREF);
        String transportIcons = attributes.getValue(TMConstants.NOTE_TYPE);
        String transportTypes = attributes .getValue(TMConstants.TYPE);
        Integer stationDistance = Integer.parseInt(attributes.getValue(TMConstants.DISTANCE));

        return new Station(stationId, stationName, stationCoordinates, stationDistance,
                lineNumber, lineRef, transportTypes, transportIcons);
    }

    /**
     * Set mark on stations from platform info or stop number, if every station has a unique stop number
     */
    private void setupStationsMarks() {
        // Without any stop numbers no station gets a mark.
        if(stopnrs.isEmpty()) return;

        Set<String> uniqueStopNrs = new HashSet<String>();
        for(Station station : stopnrs.keySet()) {
            uniqueStopNrs.add(stopnrs.get(station));
        }

        //check for sanity
        boolean all_stations_have_platform = stations.size() == stopnrs.size();
        boolean all_stations_have_unique_platform = uniqueStopNrs.size() == stopnrs.size();
        if(!all_stations_have_platform || !all_stations_have_unique_platform) {
            //leave the stations unmarked if the sanity test fails
            stopnrs.clear();
            return;
        }

        for(Station station: stations) {
            //pick up platform if available
            String text = platforms.get(station);
            // The platform takes priority, then the stop number, then "0".
            if (text == null) {
                text = stopnrs.get(station);
            }

            if (text == null) {
                text = "0";
            }
            station.setStationMark(text);
        }
        // Clearing stopnrs makes any later call return at the empty check, so the marks are set
        // only once.
        stopnrs.clear();
    }

}
