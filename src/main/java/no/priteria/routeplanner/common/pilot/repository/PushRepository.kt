/*
 * Declares the suspend operations for loading push topics and their messages; every result is
 * nullable, so callers must handle a missing value.
 */
package no.priteria.routeplanner.common.pilot.repository

import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.PushTopic

interface PushRepository {

  suspend fun getTopics(): List<PushTopic>?

  suspend fun getTopicMessages(topicsIds: List<String>): List<PushNotification>?

  suspend fun getTopicMessage(messageId: String, responseCodeHandler: ((Int) -> Unit)? = null): PushNotification?

}
