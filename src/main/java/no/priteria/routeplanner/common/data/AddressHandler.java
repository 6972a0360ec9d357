package no.priteria.routeplanner.common.data;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.model.Station;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for place lookups. Every "i" is read as a station, in document order, with the same
 * attributes as {@code StationHandler}.
 */
public class AddressHandler extends DefaultHandler {

    private List<Station> stations;

    public List<Station> getStations() {
        return stations;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list is made for each document, so the handler holds only the last parse and
        // returns null before any parse.
        stations = new ArrayList<Station>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Matched on localName, ignoring case. This needs a namespace-aware parser, since SAX can
        // otherwise pass an empty localName.
        if (TMConstants.ITEM.equalsIgnoreCase(localName)) {
            stations.add(StationHandler.parseStation(attributes));
        }
    }
}
