/*
 * Builds the first page of the flex booking bottom sheet from the FlexUseCase taken from the Koin
 * scope. It adds one inflated row per trip point and shows the day and month of the first point's
 * departure. A seats spinner maps the 1-based seat count to a 0-based position: setSelection(seats
 * - 1) on display, and seats = position + 1 when the book button is pressed. Each row loads its
 * transport icon, and waits for a layout pass first if the row has not been laid out.
 */
package no.priteria.routeplanner.common.flex.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Locale
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexFirstBinding
import no.priteria.routeplanner.common.databinding.BottomSheetFlexFirstTripItemBinding
import no.priteria.routeplanner.common.flex.FlexUseCase
import no.priteria.routeplanner.common.util.ImageLoader
import no.priteria.routeplanner.common.util.viewBinding
import no.priteria.routeplanner.model.TripPoint
import org.koin.android.ext.android.getKoinScope

class FlexPageFirst : Fragment(R.layout.bottom_sheet_flex_first) {

    companion object {
        fun newInstance() = FlexPageFirst()
    }

    /**
     * The use case is resolved only on first access, and the same instance is reused after that.
     */
    private val flexUseCase: FlexUseCase by lazy { getKoinScope().get() }
    private val binding by viewBinding { BottomSheetFlexFirstBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * tripPoints must not be empty, because first() below throws NoSuchElementException on an
     * empty list.
     */
    private fun initView() {
        val b = binding
        flexUseCase.tripPoints
            .forEach { p ->
                b.flexFirstTripsContainer.addView(getBoundTripPoint(p))
            }
        // The click only stores the seat count. For example, spinner position 2 stores 3 seats.
        b.flexFirstBookButton.setOnClickListener { flexUseCase.seats = b.flexFirstSeatsSpinner.selectedItemPosition + 1 }
        b.flexFirstDateValue.text =
            SimpleDateFormat("dd.MM", Locale.getDefault())
                .format(flexUseCase.tripPoints.first().departureDate)
        b.flexFirstSeatsSpinner.apply {
            adapter = FlexSeatsAdapter(context = requireContext(), resourceId = R.layout.item_flex_seat)
            // seats must be at least 1. For example, seats 1 selects position 0, and 0 would pass
            // -1.
            setSelection(flexUseCase.seats - 1)
        }
    }

    private fun getBoundTripPoint(tripPoint: TripPoint): View {
        // One formatter per row, built from the time_format pattern, formats both the departure
        // and the arrival time.
        val dateFormat = SimpleDateFormat(getString(R.string.time_format), Locale.getDefault())

        // The row is inflated without a parent, so the container gives it default layout params
        // when it is added.
        return BottomSheetFlexFirstTripItemBinding.inflate(LayoutInflater.from(context)).apply {
            flexTripTransportMeanName.text = tripPoint.lineNo
            flexTripDeparture.text =
                "${dateFormat.format(tripPoint.departureDate)} ${tripPoint.pointName}"
            flexTripArrival.text =
                "${dateFormat.format(tripPoint.arrivalDate)} ${tripPoint.pointDestinationName}"
            // The apply receiver is the item binding, so root is the new row.
            val view = root

            // If the row has not been laid out or has a layout pending, the icon load is deferred
            // to the next layout change.
            if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the icon is loaded once rather
                        // than on every later layout change.
                        v?.removeOnLayoutChangeListener(this)
                        ImageLoader.getInstance(context).displayImage(
                            context,
                            tripPoint.iconUrl,
                            flexTripTransportMeanIcon,
                            false,
                            true,
                            false
                        )
                    }
                })
            } else {
                // The row already has its final layout, so the icon is loaded at once.
                ImageLoader.getInstance(context).displayImage(
                    context,
                    tripPoint.iconUrl,
                    flexTripTransportMeanIcon,
                    false,
                    true,
                    false
                )
            }
        }.root
    }
}
