package no.priteria.routeplanner.common.data;

import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.Booking;

import org.xml.sax.Attributes;

/**
 * Reads a "booking" element into a Booking. Every attribute is optional; the times use the
 * "dd.MM.yyyy HH:mm:ss" form and the minimum period is a whole number of minutes.
 */
public final class BookingHelper {

    /**
     * No instances; the class only holds the static reader.
     */
    private BookingHelper() {
    }

    /**
     * An absent attribute passes null into the Booking for that field.
     */
    public static Booking readBooking(Attributes attributes) {
        // Checked for null first, because Integer.valueOf throws on null; an absent attribute
        // leaves the period null.
        String minimumPeriod = attributes.getValue(TMConstants.BOOKING_MIN_PERIOD);
        return new Booking(
                attributes.getValue(TMConstants.BOOKING_METHOD),
                attributes.getValue(TMConstants.BOOKING_NOTE),
                attributes.getValue(TMConstants.BOOKING_PHONE),
                attributes.getValue(TMConstants.BOOKING_ONLINE),
                attributes.getValue(TMConstants.BOOKING_CONTACT_PERSON),
                DataManagerUtil.getDate(attributes.getValue(TMConstants.BOOKING_EARLIEST_TIME)),
                DataManagerUtil.getDate(attributes.getValue(TMConstants.BOOKING_LATEST_TIME)),
                Booking.Time.Companion.parseOrNull(attributes.getValue(TMConstants.BOOKING_TIME)),
                minimumPeriod != null ? Integer.valueOf(minimumPeriod) : null);
    }
}
