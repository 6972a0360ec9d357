/*
 * Shows a Booking from the fragment arguments as a bottom sheet. getInstance stores it, and
 * onViewCreated reads it back to fill the note, a combined time text, the contact person, and the
 * phone and online buttons; the last four are hidden when their value is absent.
 */
package no.priteria.routeplanner.common.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetBookingDetailsBinding
import no.priteria.routeplanner.common.util.kotlin.getSerializableCompat
import no.priteria.routeplanner.common.util.kotlin.openLink
import no.priteria.routeplanner.common.util.viewBinding
import no.priteria.routeplanner.model.Booking
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What a booking requires: its note, when it can be booked, who to contact, and buttons to call or
 * book online when the booking has a phone number or a link.
 */
class BookingDetailsBottomSheet : BottomSheetDialogFragment() {

    private val binding: BottomSheetBookingDetailsBinding by viewBinding(BottomSheetBookingDetailsBinding::bind)

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.bottom_sheet_booking_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws without arguments and !! throws without the booking, so the
        // sheet must be made by getInstance.
        val booking = requireArguments().getSerializableCompat<Booking>(BOOKING_KEY)!!
        binding.run {
            closeBottomSheet.setOnClickListener { dismiss() }
            // With no note, the label keeps the text the layout gives it.
            booking.note?.let { label.text = it }

            // Absent parts are dropped; e.g. only a latest time and a minimum period of 30 give
            // two lines, and no parts hide the text.
            val times = listOfNotNull(
                booking.earliestTime?.let { getString(R.string.booking_earliest_time, format(it)) },
                booking.latestTime?.let { getString(R.string.booking_latest_time, format(it)) },
                booking.minimumPeriod?.let { getString(R.string.booking_minimum_period, it) }
            )
            bookingTimeText.text = times.joinToString("\n")
            bookingTimeText.isVisible = times.isNotEmpty()

            performerText.text = booking.contactPerson
            performerText.isVisible = booking.contactPerson != null

            bookPhoneButton.isVisible = booking.phone != null
            bookPhoneButton.setOnClickListener {
                // ACTION_DIAL opens the dialler with the number filled in; the user still places
                // the call.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + booking.phone)))
            }
            bookOnlineButton.isVisible = booking.url != null
            bookOnlineButtonIcon.isVisible = booking.url != null
            // The url is checked again at click time, so a null url does nothing.
            bookOnlineButton.setOnClickListener { booking.url?.let { requireContext().openLink(it) } }
        }
    }

    /**
     * A new formatter per call, with the date and time format resources joined by a space, in the
     * default locale.
     */
    private fun format(date: Date) = SimpleDateFormat(
        getString(R.string.date_format) + " " + getString(R.string.time_format), Locale.getDefault()
    ).format(date)

    companion object {

        private const val BOOKING_KEY = "BOOKING_KEY"

        // The booking travels as a Serializable argument, so it is restored along with the
        // fragment.
        fun getInstance(booking: Booking) = BookingDetailsBottomSheet().apply {
            arguments = Bundle().apply { putSerializable(BOOKING_KEY, booking) }
        }
    }
}
