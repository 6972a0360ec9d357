/*
 * One row in the notification list. The id drives diffing, the type picks the layout, and the
 * payload is untyped.
 */
package no.priteria.routeplanner.common.pilot.presentation.notification

data class NotificationListItem(
    val id: String,
    val type: Type,
    val title: String,
    val subtitle: String? = null,
    val payload: Any? = null,
) {
    /**
     * The adapter uses each ordinal as the RecyclerView view type.
     */
    enum class Type {
        NOTIFICATION,
        BUS_STOP,
        LINE,
        TRIP,
        DATE,
        CATEGORY,
    }
}
