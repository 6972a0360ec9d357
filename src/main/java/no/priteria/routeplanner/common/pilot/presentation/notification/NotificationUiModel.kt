/*
 * Screen state made up of a loading flag and the rows to display.
 */
package no.priteria.routeplanner.common.pilot.presentation.notification

data class NotificationUiModel(
    val isLoading: Boolean = false,
    val listItems: List<NotificationListItem> = emptyList(),
)
