/*
 * Booking outcomes: Booked holds the created booking ids, and Error is a bare marker.
 */
package no.priteria.routeplanner.common.flex

sealed class FlexBookingResponse {
    data class Booked(val bookingIds: List<Long>) : FlexBookingResponse()
    object Error : FlexBookingResponse()
}
