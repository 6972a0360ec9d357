/*
 * Models a push message together with the trip, line or bus-stop payloads it affects, and builds
 * one either from a Firebase RemoteMessage or from JSON through PushManager.gson.
 * fromRemoteMessage reads each field from the data map first, falls back to the notification part
 * where one exists, and returns null as soon as a required field is missing from both. toJson and
 * fromJson round-trip through the same shared Gson instance. The isValid extensions at the end
 * check that a payload's identifying text fields are not blank.
 */
package no.priteria.routeplanner.common.pilot.model

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Date
import no.priteria.routeplanner.common.pilot.PushManager

data class PushNotification(
        @SerializedName("topic")
        var topicId: String = "",

        var title: String = "",
        @SerializedName("subTitle")
        var subtitle: String = "",
        var body: String = "",

        var channelId: String = "",
        var channelName: String = "",

        var messageId: String = "",
        var creationTime: Date = Date(),
        var deleted: Boolean = false,

        var affect: List<Payload> = listOf(),

        var emoji: String? = null
) {

    /**
     * Built fresh on each access, so it always reflects the current channelId and channelName.
     */
    val channel: PushChannel
        get() = PushChannel(channelId, channelName)

    /**
     * Marker type for affect entries; the serializer writes only the three nested kinds below and
     * skips any other implementation.
     */
    interface Payload

    data class TripPayload(
            var lineRef: String = "",
            var lineName: String = "",
            var transportName: String = "",
            var destinationDisplay: String? = null,
            var originAimedDepartureTime: Date = Date(),
            var destinationAimedArrivalTime: Date? = null,
            var destinationName: String = ""
    ) : Payload

    data class LinePayload(
            var lineRef: String = "",
            var lineName: String = "",
            var transportName: String = "",
            var destinationDisplay: String? = null
    ) : Payload

    data class BusStopPayload(
            var stopPointRef: String = "",
            var stopName: String = ""
    ) : Payload

    fun toJson(): String {
        return PushManager.gson.toJson(this)
    }

    companion object {
        fun fromJson(json: String): PushNotification {
            return PushManager.gson.fromJson(json, PushNotification::class.java)
        }

        fun fromRemoteMessage(msg: RemoteMessage): PushNotification? {
            // Topic comes from the data map, else from the intent's "from" extra with the
            // "/topics/" prefix removed, e.g. "/topics/abc" becomes "abc"; if neither is present
            // the whole message is rejected.
            val topicId = msg.data["topic"] ?: (msg.toIntent().extras?.get("from") as? String)?.removePrefix("/topics/") ?: return null
            val title = msg.data["title"] ?: msg.notification?.title ?: return null
            val subtitle = msg.data["subTitle"] ?: ""
            val body = msg.data["body"] ?: msg.notification?.body ?: return null
            val channelId = msg.data["channelId"] ?: msg.notification?.channelId ?: return null
            // Unlike the fields around it, channelName has no notification fallback, so a message
            // lacking it in data yields null.
            val channelName = msg.data["channelName"] ?: return null
            val messId = msg.data["messageId"] ?: msg.messageId ?: return null
            // If parseDate yields null, creation time becomes the moment of parsing.
            val creatTime = DateHelper.parseDate(msg.data["creationTime"]) ?: Date()
            // Case-insensitive, so "TRUE" counts as deleted; an absent key or any other value
            // means false.
            val deleted = "true".equals(msg.data["deleted"], true)
            val affectJson = msg.data["affect"]
            val affect = if (affectJson != null) fromAffectNode(affectJson) else listOf()
            val emoji = msg.data["emoji"]

            return PushNotification(topicId, title, subtitle, body, channelId, channelName, messId, creatTime, deleted, affect, emoji)
        }

        private fun fromAffectNode(json: String): List<Payload> {
            // The element type is the Payload interface, so which concrete classes come out
            // depends on how PushManager.gson is configured.
            return PushManager.gson.fromJson(json, object : TypeToken<List<Payload>>() {}.type)
        }
    }
}

val PushNotification.BusStopPayload.isValid get() = stopName.isNotBlank() && stopPointRef.isNotBlank()

val PushNotification.LinePayload.isValid get() = lineRef.isNotBlank() && lineName.isNotBlank() && transportName.isNotBlank()

val PushNotification.TripPayload.isValid get() = lineRef.isNotBlank() && lineName.isNotBlank() && transportName.isNotBlank() && destinationName.isNotBlank()
