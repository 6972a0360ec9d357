/*
 * Phone-number page of a flex bottom sheet. The fragment prefills and wires its views from the
 * view model, then mirrors the model's busy, error and country-code state into them. A country
 * code picked in the spinner is written back to the model. The send button or the keyboard's Go
 * action validates the typed number with that prefix and passes it to sendSms.
 */
package no.priteria.routeplanner.common.flex.pages

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.BottomSheetFlexSecondBinding
import no.priteria.routeplanner.common.flex.FlexPage
import no.priteria.routeplanner.common.util.kotlin.hideKeyboard
import no.priteria.routeplanner.common.util.kotlin.observe
import no.priteria.routeplanner.common.util.kotlin.showKeyboard
import no.priteria.routeplanner.common.util.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class FlexPageSecond : Fragment(R.layout.bottom_sheet_flex_second), FlexPage {
    private val binding by viewBinding(BottomSheetFlexSecondBinding::bind)
    internal val viewModel by viewModel<FlexPageSecondViewModel>()

    companion object {
        fun newInstance() = FlexPageSecond()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initObservers()
    }

    /**
     * Called when this page becomes the visible one; moving the cursor to the end of the prefilled
     * text lets the user keep typing after it.
     */
    override fun onPageSelected() {
        binding.flexSecondPhoneInput.apply {
            requestFocus()
            showKeyboard()
            setSelection(text.length)
        }
    }

    private fun initObservers() = with(binding) {
        // While busy, the progress indicator replaces the arrow and both inputs are disabled, so
        // the country code and number cannot change during a send.
        observe(viewModel.isBusy) {
            flexSecondSendButtonProgress.isVisible = it
            flexSecondSendButtonArrow.isVisible = !it
            flexSecondCountryCodesSpinner.isEnabled = !it
            flexSecondPhoneInput.isEnabled = !it
        }

        observe(viewModel.error) {
            // A null error clears the message.
            flexSecondError.text = it.orEmpty()
        }

        observe(viewModel.countryCodes) {
            // Each new list gets a fresh adapter and listener; the model's current code is
            // preselected only if it is in the list.
            FlexCountryCodesAdapter(requireContext(), R.layout.item_flex_country_code, it).let { adapter ->
                flexSecondCountryCodesSpinner.adapter = adapter

                // Preselect the view model's current country code
                viewModel.countryCodes.value.indexOf(viewModel.countryCode).let { position ->
                    if (position != -1) flexSecondCountryCodesSpinner.setSelection(position)
                }

                flexSecondCountryCodesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Reads the spinner's selected position and indexes into the model's
                        // current list.
                        viewModel.countryCode = viewModel.countryCodes.value[parent.selectedItemPosition]
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }
    }

    private fun initViews() = with(binding) {
        // Prefill with the phone number held by the view model
        flexSecondPhoneInput.setText(viewModel.phoneNumber)

        // Go is routed through the send button's click so both paths share the busy check and
        // validation.
        flexSecondPhoneInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                flexSecondSendButton.performClick()
                true
            } else {
                false
            }
        }

        flexSecondSendButton.setOnClickListener {
            flexSecondSendButton.hideKeyboard()

            // A click while busy is ignored, though the keyboard is still hidden.
            if (viewModel.isBusy.value) {
                return@setOnClickListener
            }

            // Validate phone number
            flexSecondPhoneInput.text?.toString()?.let { number ->
                val countryCode = viewModel.countryCode

                // Numbers shorter than 8 characters are rejected before the pattern check. For
                // example, "12345678" with code 47 is tested as "+4712345678", but only the bare
                // number is passed to sendSms.
                if (number.length >= 8 && Patterns.PHONE.matcher("+${countryCode.countryCode}$number").matches()) {
                    viewModel.sendSms(number)
                } else {
                    // Show error message if invalid number
                    flexSecondError.text = getString(R.string.error_invalid_phone_number)
                }
            }
        }
    }
}
