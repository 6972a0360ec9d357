/*
 * Holds the messages screen's display state: dismissable notice flags, subscription and fetch
 * status, and list items.
 */
package no.priteria.routeplanner.common.pilot.presentation.notifications

data class MessagesUiModel(
  var showPrivacyPolicyRequiredDismissable: Boolean = false,
  var showNotificationsDisabledDismissable: Boolean = false,
  var haveActiveSubscriptions: Boolean = false,
  var isFetchingNotifications: Boolean = false,
  var listItems: List<NotificationsListItem> = emptyList()
)
