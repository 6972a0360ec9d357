package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import no.priteria.routeplanner.common.pilot.model.PushNotification;
import no.priteria.routeplanner.common.pilot.model.PushNotification.BusStopPayload;
import no.priteria.routeplanner.common.pilot.model.PushNotification.LinePayload;
import no.priteria.routeplanner.common.pilot.model.PushNotification.TripPayload;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The push-notification JSON the app stores and hands between screens, through PushManager.gson. */
public class PushNotificationJsonTest {

    /**
     * The JVM default zone at class start, kept so restoreZone can put it back;
     * TimeZone.setDefault is JVM-wide and would otherwise leak Oslo time into later test classes.
     */
    private static TimeZone zone;

    /** A device in Norway, where local time is not UTC. */
    @BeforeClass
    public static void inOslo() {
        zone = TimeZone.getDefault();
        // Oslo is ahead of UTC, so a reader that dropped the "Z" or parsed in local time would
        // land hours off and fail these tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A notification survives toJson/fromJson whole, subtitle included; incomplete payloads are dropped, and an
     * entry that fails as a trip is read as its line. */
    @Test
    public void roundTripKeepsTheSubtitleAndOnlyValidPayloads() {
        // GregorianCalendar months are zero-based, so 4 is May; both dates are built in the Oslo
        // default zone.
        Date created = new GregorianCalendar(2026, 4, 10, 8, 0, 0).getTime();
        Date departure = new GregorianCalendar(2026, 4, 10, 9, 15, 0).getTime();
        PushNotification push = new PushNotification("t-flybuss", "Påstigning kun foran", "Flyplassen",
                "På Flyplassen går påstigning kun foran.", "047ed9ec-1054-4f08-8d63-1d0aca0b1a97", "Informasjon",
                "m-1002", created, false,
                Arrays.asList(new TripPayload("L7", "7", "Ekspressbuss", "Flyplassen", departure, null, "Flyplassen"),
                        new LinePayload("L7", "7", "Ekspressbuss", null),
                        new BusStopPayload("5001", "Flyplassen")),
                "✈");
        assertEquals(push, PushNotification.Companion.fromJson(push.toJson()));

        // Swaps the serialized affect array for three stored entries: a stop with a blank name and
        // a line with an empty name, which are incomplete, and a trip-shaped entry with no
        // departure, which fails as a trip.
        String stored = push.toJson().replaceFirst("\"affect\":\\[.*]", "\"affect\":["
                + "{\"stopPointRef\":\"1001\",\"stopName\":\" \"},"
                + "{\"lineRef\":\"L2\",\"lineName\":\"\",\"transportName\":\"Buss\"},"
                + "{\"lineRef\":\"L7\",\"lineName\":\"7\",\"transportName\":\"Ekspressbuss\",\"destinationName\":\"Flyplassen\"}]");
        // Only the third entry should survive, read as its line.
        assertEquals(Collections.singletonList(new LinePayload("L7", "7", "Ekspressbuss", null)),
                PushNotification.Companion.fromJson(stored).getAffect());
    }

    /** A server time in UTC (ending in Z) is read as that instant, not as local time. */
    @Test
    public void aCreationTimeInUtcIsReadAsUtc() {
        String json = "{\"topic\":\"t-bybuss\",\"title\":\"Omkjøring linje 2\",\"body\":\"Linje 2 kjører omkjøring.\","
                + "\"channelId\":\"e37affab-254c-403b-9964-0e928b574cb6\",\"channelName\":\"Avvik\",\"messageId\":\"m-1001\","
                + "\"creationTime\":\"2026-05-10T08:00:00Z\",\"deleted\":false,\"affect\":[]}";
        // On 10 May Oslo is at UTC+2, so reading 08:00 as local time would give 06:00Z.
        assertEquals(Date.from(Instant.parse("2026-05-10T08:00:00Z")), PushNotification.Companion.fromJson(json).getCreationTime());
    }
}
