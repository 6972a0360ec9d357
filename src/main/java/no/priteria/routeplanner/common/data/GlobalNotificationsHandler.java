/*
 * A SAX handler that turns every i element of a notes response into a Note built from its d text
 * and st type. An empty result is turned into null at the end of the document, so
 * getGlobalNotifications returns either a non-empty list or null.
 */
package no.priteria.routeplanner.common.data;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.model.Note;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GlobalNotificationsHandler extends DefaultHandler {

    private List<Note> notifications;

    public GlobalNotificationsHandler() {
    }

    @Override
    public void startDocument() throws SAXException {
        notifications = new ArrayList<Note>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if ("i".equalsIgnoreCase(localName)) {
            notifications.add(createNote(attributes));
        }
    }

    @Override
    public void endDocument() {
        // Callers therefore get null, not an empty list, when the response held no notes; null is
        // also returned if no document has been parsed.
        if (notifications != null && notifications.isEmpty()) {
            notifications = null;
        }
    }

    public List<Note> getGlobalNotifications() {
        return notifications;
    }

    private Note createNote(Attributes attributes) {
        String text = attributes.getValue("d");
        String type = attributes.getValue("st");

        return new Note(text, type);
    }
}
