/*
 * Sets up the flex flow's dependencies with Koin. One FlexUseCase is built with a
 * FlexBookingService. It is injected into each page view model.
 */
package no.priteria.routeplanner.common.flex

import no.priteria.routeplanner.common.flex.pages.FlexPageSecondViewModel
import no.priteria.routeplanner.common.flex.pages.FlexPageThirdViewModel
import no.priteria.routeplanner.common.flex.pages.FlexPageZeroViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val flexModule = module {
    // Because this is a single, all three view models get the same FlexUseCase instance.
    single { FlexUseCase(get(), FlexBookingService(get())) }
    viewModel { FlexPageZeroViewModel(flexUseCase = get()) }
    viewModel { FlexPageSecondViewModel(flexUseCase = get()) }
    viewModel { FlexPageThirdViewModel(flexUseCase = get()) }
}
