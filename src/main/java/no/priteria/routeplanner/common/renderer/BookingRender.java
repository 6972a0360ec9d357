/*
 * Styles an already-inflated booking view as a link by colouring its booking_text. A tap anywhere
 * on the view then shows a BookingDetailsBottomSheet for the given booking through the given
 * FragmentManager.
 */
package no.priteria.routeplanner.common.renderer;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.dialog.BookingDetailsBottomSheet;
import no.priteria.routeplanner.model.Booking;

public class BookingRender {

    public static void renderBooking(View view, Booking booking, FragmentManager fragmentManager) {
        TextView bookingText = view.findViewById(R.id.booking_text);
        bookingText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.linktext));
        // The lambda keeps booking and fragmentManager, so each tap builds a new sheet from the
        // values passed at render time.
        view.setOnClickListener(view1 -> BookingDetailsBottomSheet.Companion
                .getInstance(booking)
                .show(fragmentManager, "BookingDetailsBottomSheet"));
    }
}
