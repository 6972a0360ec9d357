package no.priteria.routeplanner.common.pilot

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import android.util.Log
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.util.kotlin.TAG

/**
 * Firebase push service receives push messages and forwards them to the push manager.
 */
class FirebasePushService : FirebaseMessagingService() {
    override fun onMessageReceived(msg: RemoteMessage) {
        // A delete message is handled first and never also parsed as a new notification; if
        // neither applies, the message is only logged.
        readDeleteMessageId(msg)?.let {
            // Delete existing item
            PushManager.getInstance(applicationContext).onDeletePush(it)
        } ?: PushNotification.fromRemoteMessage(msg)?.let {
            // Add new item
            PushManager.getInstance(applicationContext).onPushNotificationReceived(it)
        } ?: Log.w(TAG, "Couldn't parse [${PushNotification.TAG}] from push notification")
    }

    /**
     * If push should delete a notification, we receive the message with data field "deleted" == "true".
     * If so, return message data field messageId, if available, else return remote message messageId.
     */
    private fun readDeleteMessageId(msg: RemoteMessage): String? {
        // Only the exact string "true" marks a delete, so values such as "TRUE" or "1" are treated
        // as new notifications.
        return if (msg.data["deleted"] == "true") {
            // The data field takes precedence over the remote message id, which is used only when
            // the field is absent.
            msg.data["messageId"] ?: msg.messageId
        } else null
    }
}
