/*
 * Parses a station document either into StationGroups holding their stations or into a flat list
 * of Stations, chosen by the constructor flag. startDocument creates only the list for the chosen
 * mode, so the getter for the other mode returns null. Each group element starts a new current
 * group; each "i" builds a Station that goes into that group or into the flat list. A group is
 * appended to the result at its end tag, after its items have been added.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for station group, will also parse stations if no station groups are expected.
 * @see StationHandler for similar parser
 */
public class StationGroupHandler extends DefaultHandler {

    private static final String TAG = "StationGroupHandler";

    private List<StationGroup> stationGroups;
    private List<Station> stations;
    private StationGroup currentStationGroup;
    /**
     * When true, every item must come after a group element, since its station is added to
     * currentStationGroup.
     */
    private boolean parseStationGroups;

    public StationGroupHandler(boolean parseStationGroups) {
        this.parseStationGroups = parseStationGroups;
    }

    public List<StationGroup> getStationGroups() {
        return stationGroups;
    }

    public List<Station> getStations() {
        return this.stations;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Adding at the end tag keeps each group in document order, holding every station read
        // since its start tag.
        if (currentStationGroup != null && TMConstants.GROUP.equalsIgnoreCase(localName)) {
            stationGroups.add(currentStationGroup);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        if (parseStationGroups) {
            stationGroups = new ArrayList<StationGroup>();
        } else {
            stations = new ArrayList<Station>();
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Create new StationGroup objects if we have a <group>
        if (TMConstants.GROUP.equalsIgnoreCase(localName)) {
            String stationGroupName = attributes.getValue(TMConstants.LOCATION_NAME);
            // Integer.parseInt throws NumberFormatException when the distance attribute is missing
            // or not an integer, and the exception ends the parse.
            Integer stationGroupDistance = Integer.parseInt(attributes.getValue(TMConstants.DISTANCE));

            LatLng stationGroupCoordinates = DataManagerUtil.getCoordinates(attributes);
            // The walking time is parsed the same way, from the "m" attribute.
            Integer stationGroupWalkingDistance = Integer.parseInt(attributes.getValue(TMConstants.WALKING_DISTANCE_IN_MINUTES));

            currentStationGroup = new StationGroup(stationGroupName, stationGroupCoordinates,
                    stationGroupDistance, stationGroupWalkingDistance);
        }

        // Create new Stations if we have an <i>
        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            String stationId = attributes.getValue(TMConstants.LOCATION_ID);
            String stationName = attributes.getValue(TMConstants.LOCATION_NAME);
            Integer stationDistance = Integer.parseInt(attributes.getValue(TMConstants.DISTANCE));
            LatLng stationCoordinates = DataManagerUtil.getCoordinates(attributes);
            String lineNumber = attributes.getValue(TMConstants.LINE_NUMBER);
            String lineRef = attributes.getValue(TMConstants.LINEREF);
            // The icon text comes from the "st" attribute and the transport types from "tn".
            String transportIcons = attributes.getValue(TMConstants.NOTE_TYPE);
            String transportTypes = attributes
                    .getValue(TMConstants.TYPE);

            Station station = new Station(stationId, stationName, stationCoordinates, stationDistance,
                    lineNumber, lineRef, transportTypes, transportIcons);

            // An item always goes to exactly one place: the current group in group mode, the flat
            // list otherwise.
            if (parseStationGroups) {
                currentStationGroup.addStation(station);
            } else {
                stations.add(station);
            }
        }
    }
}
