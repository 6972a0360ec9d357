/*
 * Backs the page that sends a one-time code: error, country codes and phone number are read live
 * from the shared FlexUseCase, the chosen country code is written back to it, and sendSms runs
 * sendOtp in viewModelScope behind an observable busy flag.
 */
package no.priteria.routeplanner.common.flex.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.flex.FlexCountryCode
import no.priteria.routeplanner.common.flex.FlexUseCase

class FlexPageSecondViewModel(private val flexUseCase: FlexUseCase) : ViewModel() {
  private val _isBusy = MutableStateFlow(false)
  val isBusy: StateFlow<Boolean> = _isBusy

  val error get() = flexUseCase.error
  val countryCodes get() = flexUseCase.countryCodes
  var countryCode: FlexCountryCode
    get() = flexUseCase.selectedCountryCode
    set(value) {
      flexUseCase.selectedCountryCode = value
    }
  val phoneNumber get() = flexUseCase.phoneNumber

  fun sendSms(phoneNumber: String) = viewModelScope.launch {
    // Calls made while a send is running are dropped, so only one sendOtp runs at a time.
    if (isBusy.value) return@launch
    _isBusy.value = true

    flexUseCase.sendOtp(phoneNumber)

    _isBusy.value = false
  }
}
