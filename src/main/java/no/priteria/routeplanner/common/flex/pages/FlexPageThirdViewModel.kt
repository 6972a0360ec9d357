/*
 * Verifies a one-time code and books the trip: submitOtp checks the code through the shared
 * FlexUseCase and books flexUseCase.tripPoints only when the check passes. isBusy stays true for
 * the whole sequence, so repeat submits are dropped.
 */
package no.priteria.routeplanner.common.flex.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.flex.FlexUseCase

class FlexPageThirdViewModel(private val flexUseCase: FlexUseCase) : ViewModel() {
  private val _isBusy = MutableStateFlow(false)
  val isBusy: StateFlow<Boolean> = _isBusy

  val error get() = flexUseCase.error

  fun submitOtp(otp: String) = viewModelScope.launch {
    if (isBusy.value) return@launch
    _isBusy.value = true

    if (flexUseCase.checkOtp(otp)) {
      flexUseCase.book(flexUseCase.tripPoints)
    }

    _isBusy.value = false
  }
}
