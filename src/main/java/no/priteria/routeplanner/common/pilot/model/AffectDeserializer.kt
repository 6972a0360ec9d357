/*
 * Converts a JSON array of affected entries into a flat list of notification payloads. Each entry
 * is read as an object and can yield up to two payloads: a trip payload, or failing that a line
 * payload, plus a bus stop payload. Every builder returns null when a required string field is
 * missing or when the built payload fails its isValid check. The companion function can also be
 * called directly with a nullable array.
 */
package no.priteria.routeplanner.common.pilot.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

import no.priteria.routeplanner.common.pilot.model.PushNotification.BusStopPayload
import no.priteria.routeplanner.common.pilot.model.PushNotification.LinePayload
import no.priteria.routeplanner.common.pilot.model.PushNotification.Payload
import no.priteria.routeplanner.common.pilot.model.PushNotification.TripPayload

class AffectDeserializer : JsonDeserializer<List<Payload>> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): List<Payload> {
        return json.asJsonArray?.let { deserializePayload(it) } ?: emptyList()
    }

    companion object {
        fun deserializePayload(json: JsonArray?): List<Payload> {
            val result = mutableListOf<Payload>()

            // A null array gives an empty list. An entry with lineRef, lineName, transportName,
            // originAimedDepartureTime, destinationName, stopPointRef and stopName adds a
            // TripPayload followed by a BusStopPayload.
            json?.forEach { element ->
                val jsonObj = element.asJsonObject
                // A trip payload takes precedence over a line payload for the same entry
                deserializeTripPayload(jsonObj)?.let { result.add(it) } ?: deserializeLinePayload(jsonObj)?.let {
                    // This branch runs only when the trip attempt returned null. result.add
                    // returns true, so a built trip makes the let non-null and this branch is
                    // skipped.
                    result.add(
                        it
                    )
                }

                // This check is independent of the trip and line result, so an entry can add a
                // stop payload next to either of them.
                deserializeBusPayload(jsonObj)?.let { result.add(it) }
            }

            return result
        }

        private fun deserializeBusPayload(json: JsonObject): BusStopPayload? {
            val stopPointRef = json["stopPointRef"]?.asString ?: return null
            val stopName = json["stopName"]?.asString ?: return null

            return BusStopPayload(stopPointRef, stopName).takeIf { it.isValid }
        }

        /**
         * Requires lineRef, lineName, transportName, a parsable departure time and
         * destinationName. A missing destinationDisplay becomes null. A missing or unparsable
         * arrival time also becomes null and does not reject the entry.
         */
        private fun deserializeTripPayload(json: JsonObject): TripPayload? {
            val lineId = json["lineRef"]?.asString ?: return null
            val lineName = json["lineName"]?.asString ?: return null
            val transportName = json["transportName"]?.asString ?: return null
            val destinationDisplay = json["destinationDisplay"]?.asString
            // parseDate tries the UTC form ending in Z, then the local form. If neither parses,
            // the whole trip is dropped.
            val originAimedDepartureTime = json["originAimedDepartureTime"]?.asString?.let { DateHelper.parseDate(it) } ?: return null
            val destinationAimedArrivalTime = json["destinationAimedArrivalTime"]?.asString?.let { DateHelper.parseDate(it) }
            val destinationName = json["destinationName"]?.asString ?: return null

            return TripPayload(
                lineId,
                lineName,
                transportName,
                destinationDisplay,
                originAimedDepartureTime,
                destinationAimedArrivalTime,
                destinationName
            ).takeIf { it.isValid }
        }

        /**
         * Needs only the first three trip fields. An entry that lacks the departure time or
         * destinationName for a trip can still become a line payload here.
         */
        private fun deserializeLinePayload(json: JsonObject): LinePayload? {
            val lineId = json["lineRef"]?.asString ?: return null
            val lineName = json["lineName"]?.asString ?: return null
            val transportName = json["transportName"]?.asString ?: return null
            val destinationDisplay = json["destinationDisplay"]?.asString

            return LinePayload(lineId, lineName, transportName, destinationDisplay).takeIf { it.isValid }
        }
    }
}
