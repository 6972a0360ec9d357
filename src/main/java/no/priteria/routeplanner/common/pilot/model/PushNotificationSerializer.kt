/*
 * Converts PushNotification to and from a JSON object, using the key names "topic" and "subTitle"
 * for topicId and subtitle. Deserialization reads each scalar field directly, treats subTitle and
 * emoji as optional and hands the affect array to AffectDeserializer. Serialization writes the
 * scalar fields, formats dates with DateHelper.toString, and rebuilds affect by dispatching each
 * payload to a private overload for its type. Optional values such as emoji, destinationDisplay
 * and destinationAimedArrivalTime are left out of the output rather than written as null.
 */
package no.priteria.routeplanner.common.pilot.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

class PushNotificationSerializer : JsonDeserializer<PushNotification>,
    JsonSerializer<PushNotification> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PushNotification {
        // asJsonObject throws if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        // Keys other than subTitle and emoji are read with no null check, so a missing required
        // key throws instead of taking the constructor default.
        return PushNotification(
            topicId = jsonObject["topic"].asString,
            title = jsonObject["title"].asString,
            subtitle = jsonObject["subTitle"]?.asString ?: "",
            body = jsonObject["body"].asString,
            channelId = jsonObject["channelId"].asString,
            channelName = jsonObject["channelName"].asString,
            messageId = jsonObject["messageId"].asString,
            creationTime = DateHelper.parseDate(jsonObject["creationTime"].asString) ?: Date(),
            deleted = jsonObject["deleted"].asBoolean,
            affect = AffectDeserializer.deserializePayload(jsonObject.getAsJsonArray("affect")),
            emoji = jsonObject["emoji"]?.asString
        )
    }

    /**
     * The let binds the notification to it, so inside apply, it means the notification, not the
     * JsonObject being filled.
     */
    override fun serialize(
        notification: PushNotification,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = notification.let{
        JsonObject().apply {
            addProperty("topic", it.topicId)
            addProperty("title", it.title)
            addProperty("subTitle", it.subtitle)
            addProperty("body", it.body)
            addProperty("channelId", it.channelId)
            addProperty("channelName", it.channelName)
            addProperty("messageId", it.messageId)
            addProperty("creationTime", DateHelper.toString(it.creationTime))
            addProperty("deleted", it.deleted)
            // Written only when present, which matches the nullable read of emoji in deserialize.
            it.emoji?.let { emoji -> addProperty("emoji", emoji) }
            // Each payload goes to its matching overload; any other Payload type maps to null,
            // mapNotNull drops it, and it is absent from the resulting array.
            add("affect", JsonArray().also { jsonArray ->
                it.affect.mapNotNull { payload ->
                    when (payload) {
                        is PushNotification.BusStopPayload -> serialize(payload)
                        is PushNotification.TripPayload -> serialize(payload)
                        is PushNotification.LinePayload -> serialize(payload)
                        else -> null
                    }
                }.forEach(jsonArray::add)
                })
        }
    }

    /**
     * Keys mirror the payload's property names.
     */
    private fun serialize(busStopPayload: PushNotification.BusStopPayload): JsonObject =
        JsonObject().apply {
            addProperty("stopPointRef", busStopPayload.stopPointRef)
            addProperty("stopName", busStopPayload.stopName)
        }

    private fun serialize(linePayload: PushNotification.LinePayload): JsonObject =
        JsonObject().apply {
            addProperty("lineRef", linePayload.lineRef)
            addProperty("lineName", linePayload.lineName)
            addProperty("transportName", linePayload.transportName)
            // destinationDisplay is omitted when null.
            linePayload.destinationDisplay?.let {dest -> addProperty("destinationDisplay", dest)}
        }

    private fun serialize(tripPayload: PushNotification.TripPayload): JsonObject =
        JsonObject().apply {
            addProperty("lineRef", tripPayload.lineRef)
            addProperty("lineName", tripPayload.lineName)
            addProperty("transportName", tripPayload.transportName)
            tripPayload.destinationDisplay?.let{dest -> addProperty("destinationDisplay", dest) }
            addProperty("originAimedDepartureTime", DateHelper.toString(tripPayload.originAimedDepartureTime))
            // Only a non-null arrival time is written; origin departure time is always written.
            tripPayload.destinationAimedArrivalTime?.let { aimedTime -> addProperty("destinationAimedArrivalTime", DateHelper.toString(aimedTime))}
            addProperty("destinationName", tripPayload.destinationName)
        }
}
