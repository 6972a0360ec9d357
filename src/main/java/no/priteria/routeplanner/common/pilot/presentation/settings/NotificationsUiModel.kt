/*
 * Holds the ordered rows shown on the notifications settings screen.
 */
package no.priteria.routeplanner.common.pilot.presentation.settings

internal data class NotificationsUiModel(
    var listItems: List<NotificationsListItem> = emptyList()
)
