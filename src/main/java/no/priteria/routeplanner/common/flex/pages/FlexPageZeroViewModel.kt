/*
 * Runs the trip validation once, when the view model is created, and exposes its negation as an
 * error flag. The flag starts false, so observers see no error until validation returns false.
 */
package no.priteria.routeplanner.common.flex.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.flex.FlexUseCase

internal class FlexPageZeroViewModel(private val flexUseCase: FlexUseCase) : ViewModel() {
    private val _isError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isError: StateFlow<Boolean> = _isError

    init {
        viewModelScope.launch {
            _isError.value = !flexUseCase.validateTrip()
        }
    }
}
