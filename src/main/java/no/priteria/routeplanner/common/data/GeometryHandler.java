/*
 * A SAX handler that collects point lists keyed by geometry id into one GeometryResult. An i
 * outside geometry starts an item and sets currentId. The geometry element inside it opens a fresh
 * coordinate list, and its i children add points. When the item's i closes, the list is stored
 * under currentId if it has any points. The inGeometry flag tells the two kinds of i apart.
 */
package no.priteria.routeplanner.common.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.GeometryResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GeometryHandler extends DefaultHandler {
    private GeometryResult geometryResult;

    private List<LatLng> currentCoordinates;

    private boolean inGeometry = false;

    private String currentId;

    public GeometryHandler() {
    }

    public GeometryResult getTripGeometry() {
        return geometryResult;
    }

    @Override
    public void startDocument() throws SAXException {
        geometryResult = new GeometryResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if ("i".equalsIgnoreCase(localName)) {
            if (inGeometry) {
                double latitude = DataManagerUtil
                        .getDegrees(attributes.getValue("y"));
                double longitude = DataManagerUtil.getDegrees(attributes
                        .getValue("x"));

                // Any point whose latitude or longitude is exactly 0 is left out of the list.
                if (latitude != 0 && longitude != 0) {
                    LatLng latLng = new LatLng(latitude, longitude);
                    currentCoordinates.add(latLng);
                }
            } else {
                // The server sends ids with "&quot;" escaped literally, and this turns them back
                // into quotes. A missing geometryid throws NullPointerException.
                currentId = attributes.getValue("geometryid").replace("&quot;",
                        "\"");
            }
        } else if ("geometry".equalsIgnoreCase(localName)) {
            // A new list for each geometry element, so points from different items never mix.
            currentCoordinates = new ArrayList<LatLng>();
            inGeometry = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        if ("i".equalsIgnoreCase(localName)) {
            if (!inGeometry) {
                // Items whose geometry has no usable points are not added. The list is nulled
                // after storing, so it is not stored again under a later id.
                if (currentCoordinates != null && !currentCoordinates.isEmpty()) {
                    geometryResult.addPointList(currentId, currentCoordinates);
                    currentCoordinates = null;
                }
            }

        }

        if ("geometry".equalsIgnoreCase(localName)) {
            inGeometry = false;
        }
    }
}
