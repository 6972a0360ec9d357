/*
 * Keeps push topic subscriptions in a local SharedPreferences cache and mirrors them to Firebase
 * Cloud Messaging topics only when the notifications privacy policy is accepted. Subscribing and
 * unsubscribing update the cache first, whatever the consent state, so the cache holds the user's
 * chosen topics and every query method reads only from it. unsubscribe with onlyPush leaves the
 * cache entry in place and drops just the Firebase subscription, so the topic set is kept while
 * push delivery stops.
 */
package no.priteria.routeplanner.common.pilot.interactors

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.firebase.messaging.FirebaseMessaging

import no.priteria.routeplanner.common.pilot.model.PushTopic
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType
import no.priteria.routeplanner.common.util.kotlin.TAG

class FirebasePushSubscriptionsInteractor(
    context: Context,
) : PushSubscriptionsInteractor {

    private val cache = Cache(context)

    /**
     * [cache] should always represent the current status regardless of whether the channel is actually subscribed to in [FirebaseMessaging].
     * This is important for the [no.priteria.routeplanner.common.pilot.stateholders.PushStateHolder.privacyPolicyJob].
     */
    override suspend fun subscribe(topic: PushTopic) {
        cache.put(topic)
        val ifPrivacyPolicyPermitsExecution = PrivacyPolicyHelper
            .instance
            .isAccepted(PrivacyPolicyType.NOTIFICATIONS)
        if (ifPrivacyPolicyPermitsExecution) {
            FirebaseMessaging
                .getInstance()
                .subscribeToTopic(topic.id)
        }
    }

    override suspend fun unsubscribe(topicId: String, onlyPush: Boolean) {
        if (!onlyPush) {
            cache.remove(topicId)
        }
        val ifPrivacyPolicyPermitsExecution = PrivacyPolicyHelper
            .instance
            .isAccepted(PrivacyPolicyType.NOTIFICATIONS)
        if (ifPrivacyPolicyPermitsExecution) {
            FirebaseMessaging
                .getInstance()
                .unsubscribeFromTopic(topicId)
        }
    }

    override suspend fun unsubscribeAll(onlyPush: Boolean) {
        // Copies the cached set into a list first, because each unsubscribe call may remove
        // entries from the preferences during the loop.
        getSubscribedTopics().toList().forEach {
            unsubscribe(it.id, onlyPush)
        }
    }

    override fun getSubscribedTopics(): Set<PushTopic> {
        return cache.getAll()
    }

    override fun isTopicSubscribed(topicId: String): Boolean {
        return cache.isCached(topicId)
    }

    /**
     * Subscribed topics stored in [SharedPreferences] as JSON, keyed by topic id.
     */
    private inner class Cache(context: Context) {

        /**
         * Every key in this preferences file is treated as a topic id, so nothing else may be
         * stored here.
         */
        private val prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)

        fun put(topic: PushTopic) {
            prefs.edit {
                putString(topic.id, topic.toJson())
            }
        }

        fun remove(topicId: String) {
            prefs.edit {
                remove(topicId)
            }
        }

        fun isCached(topicId: String): Boolean {
            return prefs.all.keys.contains(topicId)
        }

        fun getAll(): Set<PushTopic> {
            // Any value that isn't a String maps to null and makes requireNoNulls throw
            // IllegalArgumentException. Keys are unique, so the same topic id can't appear twice.
            return prefs.all.map {
                (it.value as? String).let { string ->
                    string?.let { json -> PushTopic.fromJson(json) }
                }
            }.requireNoNulls().toSet()
        }

    }

}
