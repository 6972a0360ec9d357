/*
 * Shows a bottom-sheet page that waits for a trip validation result. Once the view exists, it
 * observes the view model's error flag and swaps the progress indicator for an error message when
 * validation fails. The button closes the enclosing FlexBottomSheet.
 */
package no.priteria.routeplanner.common.flex.pages

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexZeroBinding
import no.priteria.routeplanner.common.flex.FlexBottomSheet
import no.priteria.routeplanner.common.flex.FlexPage
import no.priteria.routeplanner.common.util.kotlin.observe
import no.priteria.routeplanner.common.util.viewBinding
import org.koin.android.ext.android.inject

internal class FlexPageZero : Fragment(R.layout.bottom_sheet_flex_zero), FlexPage {
    private val binding by viewBinding(BottomSheetFlexZeroBinding::bind)
    private val viewModel: FlexPageZeroViewModel by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initObservers()
    }

    override fun onPageSelected() {
        // no op
    }

    private fun initView() {
        // The safe cast makes the click do nothing when the parent fragment is not a
        // FlexBottomSheet.
        binding.flexZeroButton.setOnClickListener {
            (parentFragment as? FlexBottomSheet)?.dismiss()
        }
    }

    private fun initObservers() = with(binding) {
        // With false, the progress stays visible and the error hidden; with true, the two swap.
        observe(viewModel.isError) { isError ->
            flexZeroError.isVisible = isError
            flexZeroProgress.isGone = isError
        }
    }

    companion object {
        fun newInstance() = FlexPageZero()
    }
}
