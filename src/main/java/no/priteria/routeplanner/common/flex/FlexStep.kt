/*
 * Flex flow steps, each fixed to a page index from 0 to 4. Booked also carries booking ids.
 */
package no.priteria.routeplanner.common.flex

sealed class FlexStep(val page: Int) {
    object CheckTrip : FlexStep(0)
    object PickTrip : FlexStep(1)
    object SendSms : FlexStep(2)
    object EnterOtp : FlexStep(3)
    data class Booked(val bookingIds: List<Long>) : FlexStep(4)
}
