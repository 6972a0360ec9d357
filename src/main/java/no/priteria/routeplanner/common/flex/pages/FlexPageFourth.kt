/*
 * Shows the last page of the flex booking sheet. It observes the use case's current step and, once
 * that step is Booked, shows a label followed by the booking ids. Its button closes the enclosing
 * bottom sheet.
 */
package no.priteria.routeplanner.common.flex.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexFourthBinding
import no.priteria.routeplanner.common.flex.FlexBottomSheet
import no.priteria.routeplanner.common.flex.FlexStep
import no.priteria.routeplanner.common.flex.FlexUseCase
import no.priteria.routeplanner.common.util.viewBinding
import no.priteria.routeplanner.common.util.kotlin.observe
import org.koin.android.ext.android.getKoinScope

class FlexPageFourth : Fragment(R.layout.bottom_sheet_flex_fourth) {

    companion object {
        fun newInstance() = FlexPageFourth()
    }

    private val binding by viewBinding { BottomSheetFlexFourthBinding.bind(it) }
    private val flexUseCase: FlexUseCase by lazy { getKoinScope().get() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(flexUseCase.currentStep) {
            // Steps other than Booked leave the current text unchanged.
            if (it !is FlexStep.Booked) return@observe
            // joinToString uses ", " between ids. For example, ids 12 and 34 show as the label
            // followed by "12, 34".
            binding.flexFourthBookingReferences.text =
                "${getString(R.string.flex_bs_fourth_booking_refs)} ${it.bookingIds.joinToString()}"
        }
        // The safe cast makes the click do nothing when the parent fragment is not a
        // FlexBottomSheet.
        binding.flexFourthButton.setOnClickListener {
            (parentFragment as? FlexBottomSheet)?.dismiss()
        }
    }

}
