/*
 * One row of the notifications settings list: its kind, texts, divider style, and a mutable
 * payload and checked state.
 */
package no.priteria.routeplanner.common.pilot.presentation.settings

data class NotificationsListItem(
    val id: String,
    val type: Type,
    val title: String = "",
    val subtitle: String = "",
    var dividerType: DividerType = DividerType.ITEM_SEPARATOR,
    var payload: Any? = null,
    var isChecked: Boolean = false,
) {
    enum class Type {
        HEADER,
        NAVIGATION,
        TOPIC,
        SPACER,
    }

    /**
     * Rows use ITEM_SEPARATOR unless another divider is given.
     */
    enum class DividerType {
        GONE,
        ITEM_SEPARATOR,
        FULL_WIDTH,
    }
}
