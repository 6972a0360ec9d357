package no.priteria.routeplanner.common.pilot

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType

object DeepLinkHandler {
    /**
     * Read topic name from intent if it has a deep link to the notification topic subscription page.
     * Fx https://routes.example/varsler/abonner/Topic
     */
    fun readTopicName(intent: Intent, removeAfterwards: Boolean): String? = intent.data
        ?.pathSegments
        ?.let {
            // Only a path whose second-to-last segment is "abonner" yields a topic, e.g.
            // /varsler/abonner/Topic gives "Topic", while /abonner alone or /abonner/a/b gives
            // null.
            if (it.contains("abonner") && it.indexOf("abonner") == it.size - 2)
                it.last()
            else
                null
        }?.toLowerCase()?.also {
            // The intent is cleared only when a topic was found, so unrelated deep links stay on
            // the intent for other handlers.
            if (removeAfterwards)
                intent.data = null // Clear the deep link from the intent
        }

    /**
     * Handle user with deep link to topic subscription.
     */
    fun handleDeepLinkTopic(activity: Activity, topicName: String) {
        // The work is not tied to the activity, so the subscription still finishes after the
        // activity is gone; the dialog is then left out.
        GlobalScope.launch {
            val manager = PushManager.getInstance(activity.applicationContext)
            // Matching ignores case because the name read from the link is already lowercased.
            val topic = manager.fetchTopics()?.find { it.name.equals(topicName, true) }

            val response = when (topic) {
                null -> DeepLinkHandleResponse.ERROR
                else -> {
                    manager.subscribeTopic(topic)
                    // Post an empty push notification on the event bus:
                    PushNotificationEventBus.sendPush(PushNotification())
                    // Either subscribed to messages topic or push topic depending on privacy policy state:
                    when (PrivacyPolicyHelper.instance.isAccepted(PrivacyPolicyType.NOTIFICATIONS)) {
                        // The subscription always happens; the privacy policy state only decides
                        // which dialog text the user sees.
                        true -> DeepLinkHandleResponse.SUBSCRIBED_TO_PUSH
                        else -> DeepLinkHandleResponse.SUBSCRIBED_TO_MESSAGES
                    }
                }
            }

            // Dialogs must be built on the main thread, while the topic fetch and subscription run
            // off it.
            withContext(Dispatchers.Main) {
               if (!activity.isFinishing && !activity.isDestroyed) handleTopicResponse(activity, response, topicName)
            }
        }
    }

    /**
     * Show a dialog for the response if needed.
     */
    private fun handleTopicResponse(activity: Activity, response: DeepLinkHandleResponse, topicName: String) {
        // Capitalises the first letter, e.g. "traffic" becomes "Traffic"; an empty topic name
        // would throw here.
        val topicTitle = topicName.substring(0,1).toUpperCase() + topicName.substring(1).toLowerCase()
        when (response) {
            // The messages case offers a button that opens the notifications privacy policy
            // screen.
            DeepLinkHandleResponse.SUBSCRIBED_TO_MESSAGES -> AlertDialog
                .Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.notifications)
                .setMessage(activity.getString(R.string.notifications_deep_link_subscribed_to_messages_template, topicTitle))
                .setPositiveButton(R.string.notifications_dismissable_action_show_privacy_policy_button) {_,_ ->
                    activity.startActivity(NotificationsPrivacyPolicyActivity.getIntent(activity))
                }
                .create()
                .show()
            DeepLinkHandleResponse.SUBSCRIBED_TO_PUSH -> AlertDialog
                .Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.notifications)
                .setMessage(activity.getString(R.string.notifications_deep_link_subscribed_to_push_template, topicTitle))
                .setPositiveButton(R.string.ok, null)
                .create()
                .show()
            DeepLinkHandleResponse.ERROR -> AlertDialog
                .Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.notifications)
                .setMessage(R.string.notifications_deep_link_error)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show()
            else ->  Unit // Don't need to show any dialog
        }

    }

    private fun showDialog(context: Context, message: String) = AlertDialog
        .Builder(context, R.style.AlertDialog)
        .setTitle(R.string.notifications)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .create()
        .show()
}
