/*
 * Runs a step-wise flex booking flow for a list of trip points: trip check, trip pick, seat
 * choice, SMS code request, code check and booking. Progress is published through currentStep, and
 * user-facing failures through error as localized strings. Most network actions clear error first.
 * init resets all state and must run before validateTrip, since tripPoints is lateinit. sendOtp
 * keeps the country code and number that checkOtp reuses, and checkOtp stores the session that
 * book needs.
 */
package no.priteria.routeplanner.common.flex

import android.content.Context

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.model.TripPoint

class FlexUseCase(
    private val context: Context,
    private val flexService: FlexBookingService
) {
    private val _countryCodes: MutableStateFlow<List<FlexCountryCode>> = MutableStateFlow(listOf())
    val countryCodes: StateFlow<List<FlexCountryCode>> = _countryCodes

    private var _selectedCountryCode: FlexCountryCode? = null
    /**
     * Resolves to the explicit choice, else the first loaded code, else defaultCountryCode, so it
     * never yields null, even before updateCountryCodes has loaded anything.
     */
    var selectedCountryCode: FlexCountryCode
        get() = _selectedCountryCode ?: countryCodes.value.firstOrNull() ?: defaultCountryCode
        set(value) {
            _selectedCountryCode = value
        }

    private var _phoneNumber: String = ""
    val phoneNumber: String
        get() = _phoneNumber

    private val _currentStep: MutableStateFlow<FlexStep> = MutableStateFlow(FlexStep.CheckTrip)
    val currentStep: StateFlow<FlexStep> = _currentStep

    private val _error: MutableStateFlow<String?> = MutableStateFlow(null)
    val error: StateFlow<String?> = _error

    private var _seats: Int = 1
    var seats: Int
        get() = _seats
        set(value) {
            _seats = value
            // Choosing a seat count moves the flow to the SMS step.
            _currentStep.value = FlexStep.SendSms
        }

    /**
     * Set only by a successful checkOtp; while it is null, book reports a general error.
     */
    private var session: FlexAuthResponse.Authenticated? = null

    lateinit var tripPoints: List<TripPoint>

    fun init(tripPoints: List<TripPoint>) {
        _selectedCountryCode = null
        _phoneNumber = ""
        _currentStep.value = FlexStep.CheckTrip
        _error.value = null
        _seats = 1
        this.tripPoints = tripPoints
    }

    suspend fun sendOtp(phoneNumber: String) {
        _error.value = null
        // A new SMS request drops any earlier session, so book fails until the new code is
        // checked.
        session = null
        when (flexService.sendSms(selectedCountryCode, phoneNumber)) {
            FlexAuthResponse.SmsSend -> {
                // Pins the resolved code, which may be a fallback, so checkOtp sends the same code
                // even if the country list changes in the meantime.
                _selectedCountryCode = selectedCountryCode
                _phoneNumber = phoneNumber
                _currentStep.value = FlexStep.EnterOtp
            }
            FlexAuthResponse.InvalidPhoneNumber -> _error.value = context.getString(R.string.error_invalid_phone_number)
            else -> _error.value = context.getString(R.string.error_general)
        }
    }

    fun goBack() {
        // CheckTrip and PickTrip have no earlier step, so goBack leaves them unchanged.
        val previousStep: FlexStep? = when (currentStep.value) {
            FlexStep.CheckTrip -> null
            FlexStep.PickTrip -> null
            FlexStep.SendSms -> FlexStep.PickTrip
            FlexStep.EnterOtp -> FlexStep.SendSms
            is FlexStep.Booked -> FlexStep.EnterOtp
        }

        previousStep?.let {
            _currentStep.value = it
        }
    }

    suspend fun checkOtp(otp: String): Boolean {
        _error.value = null
        // Uses the number stored by the last successful sendOtp, which is empty after init.
        when (val response = flexService.validateOtp(otp, selectedCountryCode, _phoneNumber)) {
            is FlexAuthResponse.Authenticated -> {
                session = response
                return true
            }
            FlexAuthResponse.InvalidOtp -> _error.value = context.getString(R.string.error_invalid_otp)
            else -> _error.value = context.getString(R.string.error_general)
        }
        return false
    }

    suspend fun validateTrip(): Boolean {
        // Reads the lateinit tripPoints, so init must have been called first.
        val valid = flexService.validateBooking(tripPoints)
        if (valid) {
            _currentStep.value = FlexStep.PickTrip
        }
        return valid
    }

    suspend fun book(tripPoints: List<TripPoint>) {
        _error.value = null
        if (session == null) {
            _error.value = context.getString(R.string.error_general)
            return
        }

        // Books the tripPoints passed in, not the ones given to init.
        val response = flexService.book(session!!, tripPoints, seats)
        when (response) {
            is FlexBookingResponse.Booked -> _currentStep.value = FlexStep.Booked(response.bookingIds)
            FlexBookingResponse.Error -> _error.value = context.getString(R.string.error_general)
        }
    }

    // Retries every 500 ms until the country codes have been loaded
    suspend fun updateCountryCodes() {
        while (true) {
            val codes = flexService.getCountryCodes()

            if (codes != null) {
                _countryCodes.value = codes
            } else {
                _countryCodes.value = countryCodes.value
            }

            delay(500)

            // The check runs after the delay, so even a successful first load waits 500 ms before
            // returning.
            if (countryCodes.value.isNotEmpty()) {
                break
            }
        }
    }
}
