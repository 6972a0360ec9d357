/*
 * A SAX handler that groups the i items inside result elements into Line objects keyed by lineref.
 * A second item with a known lineref only adds its destination to the existing Line, so the name
 * and type come from the first item seen. getLines copies the map's values into a new list whose
 * order follows the HashMap and is not specified.
 */
package no.priteria.routeplanner.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.model.Line;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LinesHandler extends DefaultHandler {

    private Map<String, Line> lines = new HashMap<>();
    private boolean inResult = false;

    public LinesHandler() {
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // The map is replaced at the start of each document, so results from an earlier parse with
        // the same handler are dropped.
        lines = new HashMap<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if ("result".equalsIgnoreCase(localName)) {
            inResult = true;
        } else if (inResult && "i".equalsIgnoreCase(localName)) {
            String name = attributes.getValue("l");
            String type = attributes.getValue("tn");
            String destination = attributes.getValue("nd");
            String ref = attributes.getValue("lineref");

            // Add multiple destinations
            if (lines.containsKey(ref)) {
                lines.get(ref).addDestination(destination);
            } else {
                Line line = new Line(name, ref, destination, type);
                lines.put(ref, line);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (inResult && "result".equalsIgnoreCase(localName)) {
            inResult = false;
        }
    }

    public List<Line> getLines() {
        return new ArrayList<>(lines.values());
    }
}
