/*
 * Contract for posting a push notification and removing one by id.
 */
package no.priteria.routeplanner.common.pilot.interactors

import no.priteria.routeplanner.common.pilot.model.PushNotification

interface PushOutputInteractor {
    fun print(pushNotification: PushNotification)
    fun remove(notificationId: String)
}
