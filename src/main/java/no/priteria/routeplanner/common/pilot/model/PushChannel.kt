/*
 * Describes a notification channel by id and name, and maps the ids of the three companion
 * channels to localized string resources.
 */
package no.priteria.routeplanner.common.pilot.model

import no.priteria.routeplanner.common.R

data class PushChannel(
    val id: String,
    val name: String,
    val stringResId: Int? = 0
) {

    /**
     * Recomputed on each access from id only, so name plays no part; any id other than DEVIATION,
     * SURVEY or INFO gives null.
     */
    val titleResId: Int?
        get() = stringResById(id)

    companion object {
        val DEVIATION = PushChannel("e37affab-254c-403b-9964-0e928b574cb6", "")
        val SURVEY = PushChannel("65115226-d864-4207-907e-a8e3686e1f7d", "")
        val INFO = PushChannel("047ed9ec-1054-4f08-8d63-1d0aca0b1a97", "")

        private fun stringResById(channelId: String): Int? = when (channelId) {
            DEVIATION.id -> R.string.notification_channel_name_deviations
            SURVEY.id -> R.string.notification_channel_name_surveys
            INFO.id -> R.string.notification_channel_name_info
            else -> null
        }
    }
}
