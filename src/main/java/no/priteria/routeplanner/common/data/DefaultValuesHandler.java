/*
 * A SAX handler that turns the service's default-values response into a DefaultValues object.
 * Every attribute of a result element becomes a map entry keyed by its qualified name. Each i
 * element inside traffictypes adds a TrafficType whose icon URL is iconUrl plus the item's tp
 * path. The parseTrafficTypes flag tracks whether parsing is inside traffictypes.
 */
package no.priteria.routeplanner.common.data;

import java.util.HashMap;

import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.TrafficType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DefaultValuesHandler extends DefaultHandler {

    private DefaultValues defaultValues;

    private boolean parseTrafficTypes;

    private String iconUrl;

    public DefaultValuesHandler(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Each result element replaces the previous DefaultValues, so only the last one in the
        // document is returned.
        if ("result".equalsIgnoreCase(localName)) {
            // Reset the state
            parseTrafficTypes = false;

            HashMap<String, String> values = new HashMap<String, String>();

            for (int i = 0; i < attributes.getLength(); i++) {
                String qname = attributes.getQName(i);
                values.put(qname, attributes.getValue(qname));
            }

            defaultValues = new DefaultValues(values);
        } else if ("traffictypes".equalsIgnoreCase(localName)) {
            parseTrafficTypes = true;
        } else if (parseTrafficTypes && "i".equalsIgnoreCase(localName)) {
            String type = attributes.getValue("v");
            String path = attributes.getValue("tp");
            // Only the exact, case-sensitive value "true" marks the default type; "TRUE" or a
            // missing attribute gives false.
            Boolean defaultType = "true".equals(attributes.getValue("default"));

            // Items missing either the v or the tp attribute are skipped.
            if (type != null && path != null) {
                String url = iconUrl + path;

                TrafficType trafficType = new TrafficType(type, url, defaultType);
                defaultValues.addTrafficType(trafficType);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        if ("traffictypes".equalsIgnoreCase(localName)) {
            parseTrafficTypes = false;
        }
    }

    public DefaultValues getDefaultValues() {
        return defaultValues;
    }

}
