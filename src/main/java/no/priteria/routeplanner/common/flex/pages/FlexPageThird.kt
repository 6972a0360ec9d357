/*
 * Shows the code-entry page of the flex flow. The keyboard Go action and the send button both end
 * in one click handler, which checks the code length and passes it to
 * FlexPageThirdViewModel.submitOtp. The view model's busy flag swaps the button label for a
 * progress indicator, and its error text is shown under the input. When the page is selected,
 * onPageSelected focuses the input and opens the keyboard.
 */
package no.priteria.routeplanner.common.flex.pages

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexThirdBinding
import no.priteria.routeplanner.common.flex.FlexPage
import no.priteria.routeplanner.common.util.kotlin.hideKeyboard
import no.priteria.routeplanner.common.util.kotlin.observe
import no.priteria.routeplanner.common.util.kotlin.showKeyboard
import no.priteria.routeplanner.common.util.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class FlexPageThird : Fragment(R.layout.bottom_sheet_flex_third), FlexPage {
  private val binding by viewBinding(BottomSheetFlexThirdBinding::bind)
  private val viewModel by viewModel<FlexPageThirdViewModel>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
    initObservers()
  }

  override fun onPageSelected() {
    binding.flexThirdOtpInput.run {
      requestFocus()
      showKeyboard()
    }
  }

  private fun initViews() {
    binding.run {
      // Routing Go through performClick puts keyboard submits under the same busy and length
      // checks as a tap.
      flexThirdOtpInput.setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_GO -> {
            flexThirdSendButton.performClick()
            true
          }
          else -> false
        }
      }
      flexThirdSendButton.setOnClickListener {
        it.hideKeyboard()
        if (viewModel.isBusy.value) return@setOnClickListener
        // Codes shorter than four characters never reach the view model; for example "123" shows
        // error_invalid_otp. A null text ends the handler with no message.
        if ((flexThirdOtpInput.text ?: return@setOnClickListener).length >= 4) {
          viewModel.submitOtp(flexThirdOtpInput.text.toString())
        } else {
          flexThirdError.text = getString(R.string.error_invalid_otp)
        }
      }
    }
  }

  private fun initObservers(): Job = binding.run {
    observe(viewModel.isBusy) { isBusy ->
      flexThirdSendButtonProgress.visibility = if (isBusy) View.VISIBLE else View.GONE
      // The label is blanked while the progress indicator is visible and restored to OK
      // afterwards.
      flexThirdSendButton.text = if (isBusy) " " else getString(R.string.ok)
    }
    observe(viewModel.error) {
      // A null error clears any shown message.
      binding.flexThirdError.text = it ?: ""
    }
  }

  companion object {
    fun newInstance(): FlexPageThird = FlexPageThird()
  }
}
