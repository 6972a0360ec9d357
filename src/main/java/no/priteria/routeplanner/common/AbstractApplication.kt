package no.priteria.routeplanner.common

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.priteria.routeplanner.common.data.DataManager
import no.priteria.routeplanner.common.flex.flexModule
import no.priteria.routeplanner.common.outphasing.PhaseOut
import no.priteria.routeplanner.common.service.LocationService
import no.priteria.routeplanner.common.service.LocationServiceImpl
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.util.FirebaseHelper
import no.priteria.routeplanner.common.util.kotlin.Event
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Sets up the data layer, consent, Firebase and Koin, and tells the screens when the server closes
 * the API (the phase-out event).
 */
abstract class AbstractApplication : Application() {

    // Starts as handled, so no screen reacts before the server has answered.
    private val _phaseOutEvent = MutableStateFlow(Event(PhaseOut(true), true))
    val phaseOutEvent: StateFlow<Event<PhaseOut>> = _phaseOutEvent

    override fun onCreate() {
        super.onCreate()
        DataManager.init(this)
        PrivacyPolicyHelper.init(this)
        FirebaseHelper.init(this)
        startKoin {
            androidContext(this@AbstractApplication)
            modules(flexModule, module { single<LocationService> { LocationServiceImpl(get()) } })
        }
        DataManager.getInstance().fetchDefaultValues { defaultValues ->
            if (defaultValues != null && !defaultValues.canAccessV1Api()) {
                _phaseOutEvent.value = Event(PhaseOut(false))
            }
        }
    }
}
