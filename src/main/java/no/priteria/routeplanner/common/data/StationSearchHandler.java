/*
 * Turns each "i" element of a station search result into a StationGroup built from its name, id
 * and coordinates. At the end of the document, any group whose name repeats an earlier one is
 * removed, which keeps the first occurrence in document order.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.StationGroup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for parsing station search results into station groups, dropping duplicate names.
 */

public class StationSearchHandler extends DefaultHandler {

    private List<StationGroup> stationGroups;

    public List<StationGroup> getStationGroups() {
        return stationGroups;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        stationGroups = new ArrayList<StationGroup>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // Example: names A, B, A become A, B. Names are compared with equals through the set, and
        // since HashSet accepts null, a second group with a null name is removed as well.
        Set<String> seenNames = new HashSet<String>();
        Iterator<StationGroup> iter = stationGroups.iterator();

        // The iterator's own remove is used so that the list can shrink while it is being
        // traversed.
        while (iter.hasNext()) {
            StationGroup stationGroup = iter.next();
            if (seenNames.contains(stationGroup.getName())) {
                iter.remove();
            } else {
                seenNames.add(stationGroup.getName());
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Create new StationGroups if we have an <i>
        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            String stationName = attributes.getValue(TMConstants.LOCATION_NAME);
            String stationId = attributes.getValue(TMConstants.LOCATION_ID);

            LatLng stationCoordinates = DataManagerUtil.getCoordinates(attributes);

            // Groups are appended in document order, and that order decides which duplicate
            // survives.
            stationGroups.add(new StationGroup(stationName, stationId, stationCoordinates));
        }
    }
}
