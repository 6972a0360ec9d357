package no.priteria.routeplanner.common.pilot

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.priteria.routeplanner.common.ApplicationFeatures
import no.priteria.routeplanner.common.pilot.interactors.AndroidPushChannelsRepository
import no.priteria.routeplanner.common.pilot.interactors.AndroidPushOutputInteractor
import no.priteria.routeplanner.common.pilot.interactors.FirebasePushSubscriptionsInteractor
import no.priteria.routeplanner.common.pilot.interactors.PushChannelsInteractor
import no.priteria.routeplanner.common.pilot.interactors.PushOutputInteractor
import no.priteria.routeplanner.common.pilot.interactors.PushSubscriptionsInteractor
import no.priteria.routeplanner.common.pilot.model.AffectDeserializer
import no.priteria.routeplanner.common.pilot.model.PushChannel
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.PushNotificationSerializer
import no.priteria.routeplanner.common.pilot.model.PushTopic
import no.priteria.routeplanner.common.pilot.repository.DGPushRepository
import no.priteria.routeplanner.common.pilot.repository.PushRepository
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType

private val DEFAULT_CHANNELS = listOf(
    PushChannel.DEVIATION,
    PushChannel.INFO,
    PushChannel.SURVEY
)

class PushManager private constructor() {

    private var subscriptionsInteractor: PushSubscriptionsInteractor? = null
    private var channelsInteractor: PushChannelsInteractor? = null
    private var outputInteractor: PushOutputInteractor? = null
    private var repository: PushRepository? = null

    /**
     * Creates the default notification channels
     */
    fun syncChannels() {
        DEFAULT_CHANNELS.forEach { channel ->
            channelsInteractor?.create(channel)
        }
    }

    /**
     * Subscribes to topics to receive push-messages from
     */
    suspend fun syncTopics(context: Context) = withContext(Dispatchers.IO) {
        // isFirstPilotRun flips the stored flag as a side effect, so it must be called exactly
        // once per sync. On the first run every server topic is subscribed; afterwards only the
        // locally subscribed topics are re-subscribed.
        if (isFirstPilotRun(context))
            // If the repository is null or returns no topics, nothing is subscribed, and the first
            // run is kept for the next sync.
            fetchTopics()?.ifEmpty { null }?.forEach { topic -> subscribeTopic(topic) }
                ?: context.getSharedPreferences(PushManager::class.java.simpleName, Context.MODE_PRIVATE)
                    .edit().putBoolean("PILOT_FIRST_RUN", true).apply()
        else
            subscriptionsInteractor?.getSubscribedTopics()?.forEach { topic -> subscribeTopic(topic) }
    }

    // Returns true only on the first call (or the first after a sync that found no topics);
    // afterwards the first run is marked as done
    private fun isFirstPilotRun(context: Context): Boolean {
        // The preferences file is named after the class, so renaming PushManager resets the
        // first-run flag.
        val firstRunPref = context.getSharedPreferences(PushManager::class.java.simpleName, Context.MODE_PRIVATE)
        val firstPilotRun = firstRunPref.getBoolean("PILOT_FIRST_RUN", true)
        firstRunPref.edit().putBoolean("PILOT_FIRST_RUN", false).apply()
        return firstPilotRun
    }

    /**
     * Prints push-notification
     *
     * @param push - push-notification to be printed
     */
    fun onPushNotificationReceived(push: PushNotification) {
        // Nothing is shown, deleted or unsubscribed unless notification consent is accepted.
        if (PrivacyPolicyHelper.instance.isAccepted(PrivacyPolicyType.NOTIFICATIONS)) {
            subscriptionsInteractor?.run {
                // A push for a topic not held locally is dropped and that topic is unsubscribed in
                // the background. The return skips channel creation and output.
                if (!isTopicSubscribed(push.topicId)) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // unsubscribe to topic because we are not subscribed to it locally
                        unsubscribe(push.topicId)
                    }
                    return
                }
            }

            // The channel is created before printing so a push on a channel outside
            // DEFAULT_CHANNELS still has one.
            channelsInteractor?.create(push.channel)

            outputInteractor?.let {
                // Deletion and bus publishing both require outputInteractor, so they are skipped
                // when the pilot is disabled.
                if (push.deleted)
                    onDeletePush(push.messageId)
                else {
                    // Send push notification to the publish-subscribe event bus
                    PushNotificationEventBus.sendPush(push)
                    it.print(push)
                }
            }
        }
    }

    /**
     * Deletes a push notification from status bar
     *
     * @param msgId - identifier of the push notification to be removed
     */
    fun onDeletePush(msgId: String) = outputInteractor?.remove(msgId)

    // An empty subscription set still queries the repository with an empty id list.
    suspend fun fetchMessages(): List<PushNotification>? =
        repository?.getTopicMessages(getSubscribedTopics().map { it.id })

    suspend fun getMessage(messageId: String, responseCodeHandler: ((Int) -> Unit)? = null) = repository?.getTopicMessage(messageId, responseCodeHandler)


    // False when the pilot is disabled.
    fun arePushNotificationsEnabled() = channelsInteractor?.arePushNotificationsEnabled() ?: false

    /**
     * Fetches the topic that will allow us to receive push notifications from
     *
     * @return List of [PushTopic]
     */
    suspend fun fetchTopics(): List<PushTopic>? = repository?.getTopics()

    /**
     * Subscribe to a publish-subscribe topic for receiving push notifications
     *
     * @param topic - [PushTopic]
     */
    suspend fun subscribeTopic(topic: PushTopic) = subscriptionsInteractor?.subscribe(topic)

    /**
     * Unsubscribe to a publish-subscribe topic for not receiving push notifications
     *
     * @param topic - [PushTopic]
     */
    suspend fun unsubscribeTopic(topic: PushTopic) = subscriptionsInteractor?.unsubscribe(topic.id)

    /**
     * Unsubscribe to all publish-subscribe topics
     *
     * @param onlyPush remove only topics used for push notifications
     */
    suspend fun unsubscribeAll(onlyPush: Boolean = false) {
        subscriptionsInteractor?.unsubscribeAll(onlyPush)
    }

    /**
     * Checks if the app is subscribed to a certain topic
     *
     * @param topicId the topicId to check
     * @return if the app is subscribed to the topicId
     */
    fun isTopicSubscribed(topicId: String): Boolean =
        subscriptionsInteractor?.isTopicSubscribed(topicId) ?: false

    /**
     * Returns a Set<PushTopic> of the currently subscribed topics
     */
    fun getSubscribedTopics() = subscriptionsInteractor?.getSubscribedTopics() ?: emptySet()

    // The application context must implement ApplicationFeatures or the cast throws. When the
    // pilot is disabled, every dependency is nulled, so all public methods become no-ops returning
    // null, false or empty.
    private fun ensureDependencies(context: Context) {
        (context.applicationContext as ApplicationFeatures).enablePilot().also { pilotEnabled ->
            if (pilotEnabled) {
                // Existing instances are kept, so repeated getInstance calls don't rebuild
                // interactors while the pilot stays enabled.
                subscriptionsInteractor = subscriptionsInteractor ?: FirebasePushSubscriptionsInteractor(context)
                channelsInteractor = channelsInteractor ?: AndroidPushChannelsRepository(context)
                outputInteractor = outputInteractor ?: AndroidPushOutputInteractor(context)
                repository = repository ?: DGPushRepository(context)
            } else {
                subscriptionsInteractor = null
                channelsInteractor = null
                outputInteractor = null
                repository = null
            }
        }
    }

    companion object {

        /**
         * Dates are parsed without a zone suffix; PushNotification and Payload lists use custom
         * adapters.
         */
        val gson: Gson =
            GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .registerTypeAdapter(PushNotification::class.java, PushNotificationSerializer())
                .registerTypeAdapter(object : TypeToken<List<PushNotification.Payload>>() {}.type, AffectDeserializer())
                .create()

        /**
         * One shared instance; getInstance re-runs ensureDependencies on every call, so the pilot
         * flag is re-read each time and the dependencies follow it.
         */
        private var instance: PushManager? = null
        @Synchronized
        fun getInstance(context: Context): PushManager {
            // The instance is stored before ensureDependencies runs. Calls are synchronized, so
            // concurrent first calls share one PushManager and its dependencies.
            return (instance ?: PushManager()).also { instance = it }.also { it.ensureDependencies(context) }
        }
    }

}
