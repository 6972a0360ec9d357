package no.priteria.routeplanner.common.pilot.interactors

import no.priteria.routeplanner.common.pilot.model.PushChannel

/**
 * - Creating a channel is currently mandatory
 * - For SDK >= 26, [create] can be called at any time
 * - For SDK <= 25, [create] does nothing
 *
 */
interface PushChannelsInteractor {

    /**
     * Must run before notifications are posted to this channel on API 26 and up.
     */
    fun create(channel: PushChannel)

    fun isEnabled(channel: PushChannel): Boolean

    fun arePushNotificationsEnabled(): Boolean

}
