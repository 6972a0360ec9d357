/*
 * Holds a push topic whose JSON keys topicId, topicName and topicEmoji differ from its property
 * names, and round-trips it through the shared PushManager.gson.
 */
package no.priteria.routeplanner.common.pilot.model

import com.google.gson.annotations.SerializedName
import no.priteria.routeplanner.common.pilot.PushManager

data class PushTopic(
        @SerializedName("topicId") var id: String = "",
        @SerializedName("topicName") var name: String = "",
        var description: String = "",
        @SerializedName("topicEmoji") var emoji: String? = null
) {

        fun toJson(): String = PushManager.gson.toJson(this)

        @Suppress("unused")
        companion object {
                fun fromJson(json: String): PushTopic = PushManager.gson.fromJson(json, PushTopic::class.java)
        }

        /**
         * Returns only the name, so string conversion omits id and description.
         */
        override fun toString(): String {
                return name
        }
}
