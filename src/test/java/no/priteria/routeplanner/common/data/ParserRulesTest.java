/*
 * Feeds small XML answers straight into the app's SAX handlers and checks rules that a slip would
 * break without an error. The rules are decimal commas in coordinates, empty results as empty
 * lists, bookings attached to their legs, and equality, hashing and serialization of the read
 * models. Each check builds its own handler through parse, so no parse state carries over between
 * checks.
 */
package no.priteria.routeplanner.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import no.priteria.routeplanner.common.AppTest;
import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/** The parser rules the jobs rest on where a slip passes silently: small answers fed to the app's handlers. */
public class ParserRulesTest extends AppTest {

    private static <T extends DefaultHandler> T parse(String xml, T handler) throws Exception {
        // The bytes are UTF-8 and the parser is told the same encoding, so characters such as ø in
        // attributes read correctly; the handler is returned so its results can be read in one
        // expression.
        Xml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /** A comma is the decimal mark; a dot cuts the number there without an error. */
    @Test
    public void coordinatesUseADecimalComma() throws Exception {
        // x is read as longitude and y as latitude; the first stop uses decimal commas and the
        // second uses dots.
        AddressHandler places = parse("<stages><i v=\"1001\" n=\"Sentrum\" d=\"0\" x=\"5,3243\" y=\"60,3928\"/>"
                + "<i v=\"2001\" n=\"Torget\" d=\"0\" x=\"5.3262\" y=\"60.3951\"/></stages>", new AddressHandler());

        Station comma = places.getStations().get(0), dot = places.getStations().get(1);
        assertEquals(60.3928, comma.getCoordinates().latitude, 1e-9);
        assertEquals(5.3243, comma.getCoordinates().longitude, 1e-9);
        // With a dot, "60.3951" is read as 60, so the values match exactly, with a delta of zero.
        assertEquals(60.0, dot.getCoordinates().latitude, 0);
        assertEquals(5.0, dot.getCoordinates().longitude, 0);
    }

    /** "Nothing found" is a well-formed empty document, read as empty lists (not null, not an error). */
    @Test
    public void emptyResultsGiveEmptyLists() throws Exception {
        assertTrue(parse("<result><trips/><prices/></result>", new TripHandler("i/", "v/")).getTripList().isEmpty());
        assertTrue(parse("<stages/>", new AddressHandler()).getStations().isEmpty());
        // Both sections are empty, and each getter must still return an empty list.
        DepartureHandler departures = parse("<result><departures/><stages/></result>", new DepartureHandler("i/", new Date()));
        assertTrue(departures.getDepartureList().isEmpty());
        assertTrue(departures.getStopList().isEmpty());
    }

    /** A booking inside a leg belongs to it; bookingapi="true" makes the leg a flex leg; absent keys stay null. */
    @Test
    public void bookingIsReadIntoTheLeg() throws Exception {
        // Leg template: %d fills the point type and %s fills the leg's body; the first leg uses
        // type 1 with a full booking, and the second uses type 3 with only a note.
        String leg = "<i pt=\"%d\" n=\"Fjellvegen\" v=\"4001:0\" tn=\"Buss\" tp=\"Buss.png\" l=\"F1\" d=\"14.12.2026 10:00:00\""
                + " a=\"14.12.2026 10:25:00\" x=\"5,3801\" y=\"60,3705\" ns=\"\" fnt=\"\" tnt=\"\">%s</i>";
        String xml = "<result><trips><trip duration=\"25\" start=\"14.12.2026 10:00:00\" stop=\"14.12.2026 10:25:00\""
                + " changecount=\"0\" priceid=\"F\">"
                + String.format(leg, 1, "<booking bookingapi=\"true\" bookingmethod=\"callOffice\" bookingnote=\"Ring\""
                + " callphone=\"+4712345678\" online=\"https://localhost:18443/pages/flex-booking.html\""
                + " bookingtime=\"minimumBookingPeriod\" minimumbookingperiod=\"120\" latestbookingtime=\"14.12.2026 08:00:00\"/>")
                + String.format(leg, 3, "<booking bookingnote=\"Ring dagen før\"/>")
                + "</trip></trips><prices/></result>";

        TripHandler handler = parse(xml, new TripHandler("i/", "v/"));

        // bookingapi="true" makes this leg flex. minimumbookingperiod "120" reads as the Integer
        // 120, and latestbookingtime is parsed as DataManagerUtil.getDate parses it. No earliest
        // time is given, so it stays null.
        TripPoint flex = handler.getTripList().get(0).getTripPointList().get(0);
        Booking booking = flex.getBooking();
        assertTrue(flex.isFlex());
        assertEquals("callOffice", booking.getMethod());
        assertEquals("+4712345678", booking.getPhone());
        assertEquals(Booking.Time.MinimumBookingPeriod, booking.getTime());
        assertEquals(Integer.valueOf(120), booking.getMinimumPeriod());
        assertEquals(DataManagerUtil.getDate("14.12.2026 08:00:00"), booking.getLatestTime());
        assertNull(booking.getEarliestTime());

        // A booking with only a note counts as a valid simple booking but not an extended one, and
        // its period and time stay null.
        TripPoint simple = handler.getTripList().get(0).getTripPointList().get(1);
        assertFalse(simple.isFlex());
        assertEquals("Ring dagen før", simple.getBooking().getNote());
        assertTrue(simple.getBooking().isValidSimpleBooking());
        assertFalse(simple.getBooking().isValidExtendedBooking());
        assertNull(simple.getBooking().getMinimumPeriod());
        assertNull(simple.getBooking().getTime());
    }

    /**
     * The same trip read twice is one trip in a set, also without its times; one group found by name and nearby is
     * one key; a trip's geometry can be kept in a bundle or a file.
     */
    @Test
    public void readModelsHashAndSerialize() throws Exception {
        // Three trips: one with all its times, one with none, and one with only a start, so
        // equality is tested with missing times too.
        String xml = "<result><trips><trip n=\"Sentrum\" n2=\"Flyplassen\" duration=\"35\" start=\"14.12.2026 10:00:00\""
                + " stop=\"14.12.2026 10:35:00\" changecount=\"0\"/><trip n=\"Sentrum\" n2=\"Torget\" changecount=\"0\"/>"
                + "<trip n=\"Torget\" n2=\"Flyplassen\" start=\"14.12.2026 10:00:00\" changecount=\"0\"/></trips><prices/></result>";
        List<Trip> first = parse(xml, new TripHandler("i/", "v/")).getTripList();
        List<Trip> again = parse(xml, new TripHandler("i/", "v/")).getTripList();
        for (int i = 0; i < first.size(); i++) {
            assertEquals(first.get(i), again.get(i));
            // A set holding both copies has one element, so equal trips also hash alike, including
            // the trip without times.
            assertEquals(1, new HashSet<>(List.of(first.get(i), again.get(i))).size());
        }

        LatLng sentrum = new LatLng(60.3928, 5.3243);
        // The two groups differ only in their last two constructor values, yet they are equal and
        // hash alike, so those values do not separate them.
        StationGroup nearby = new StationGroup("Sentrum", sentrum, 120, 2), named = new StationGroup("Sentrum", sentrum, 0, 0);
        assertEquals(nearby, named);
        assertEquals(nearby.hashCode(), named.hashCode());

        GeometryResult geometry = new GeometryResult();
        geometry.addPointList("2", List.of(sentrum, new LatLng(60.3951, 5.3262)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization; checking a latitude of one point and a
        // longitude of another shows that both points and their order come back.
        new ObjectOutputStream(bytes).writeObject(geometry);
        GeometryResult read = (GeometryResult) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(60.3951, read.getPointList("2").get(1).latitude, 0);
        assertEquals(5.3243, read.getPointList("2").get(0).longitude, 0);
    }
}
