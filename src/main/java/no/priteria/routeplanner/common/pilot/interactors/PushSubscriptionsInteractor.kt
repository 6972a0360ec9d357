/*
 * Contract for subscribing to push topics, unsubscribing from one or all, and querying current
 * subscriptions; onlyPush defaults to false.
 */
package no.priteria.routeplanner.common.pilot.interactors

import no.priteria.routeplanner.common.pilot.model.PushTopic

interface PushSubscriptionsInteractor {

    suspend fun subscribe(topic: PushTopic)

    suspend fun unsubscribe(topicId: String, onlyPush: Boolean = false)

    suspend fun unsubscribeAll(onlyPush: Boolean = false)

    fun getSubscribedTopics(): Set<PushTopic>

    fun isTopicSubscribed(topicId: String): Boolean

}
