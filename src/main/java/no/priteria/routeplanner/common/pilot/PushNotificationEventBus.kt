/*
 * Keeps the most recent pushed notification in a StateFlow that any collector can observe;
 * PushManager sends each received, non-deleted push here before printing it.
 */
package no.priteria.routeplanner.common.pilot

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.util.kotlin.Event

/**
 * Publish-subscribe event bus for handling in memory push messages.
 */
object PushNotificationEventBus {
    /**
     * Null until the first push; a StateFlow holds only the latest value, so a late collector sees
     * just the most recent push.
     */
    private val mutablePushFlow: MutableStateFlow<Event<PushNotification>?> = MutableStateFlow(null)

    fun sendPush(push: PushNotification) {
        mutablePushFlow.value = Event(push)
    }

    /**
     * Typed as read-only StateFlow, so only sendPush can change the value.
     */
    fun getPushFlow(): StateFlow<Event<PushNotification>?> {
        return mutablePushFlow
    }

}
