/*
 * Drives the messages screen by publishing a MessagesUiModel through LiveData. On creation it
 * syncs channels, then syncs topics in a coroutine before the first rebuild. It rebuilds again
 * whenever the push event bus delivers an unhandled event. Each rebuild sets the notice and
 * subscription flags at once, then fetches messages in a coroutine while marking the model busy.
 * The dismissed flags outlive rebuilds, so a dismissed notice stays hidden for the view model's
 * lifetime.
 */
package no.priteria.routeplanner.common.pilot.presentation.notifications

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import no.priteria.routeplanner.common.pilot.PushManager
import no.priteria.routeplanner.common.pilot.PushNotificationEventBus
import no.priteria.routeplanner.common.pilot.model.getUiSubtitle
import no.priteria.routeplanner.common.pilot.model.getUiTitle
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType

class MessagesViewModel(application: Application) : AndroidViewModel(application) {

  internal val context = getApplication<Application>()

  private val pushManager = PushManager.getInstance(application)
  private val privacyPolicyHelper = PrivacyPolicyHelper.instance

  private val _uiModel = MutableLiveData<MessagesUiModel>()
  val uiModel: LiveData<MessagesUiModel> get() = _uiModel

  /**
   * Set only by the dismiss methods and never reset, so later rebuilds keep the matching notice
   * hidden.
   */
  private var _privacyPolicyRequiredDismissed = false
  private var _notificationDisabledDismissed = false

  init {
    PushManager.getInstance(context).run {
      syncChannels()
      viewModelScope.launch {
        syncTopics(context)
        invalidateUiModel()
      }
    }
    viewModelScope.launch {
      PushNotificationEventBus.getPushFlow().collect {
        // Null events, and events whose content comes back null, cause no rebuild.
        if (it?.getContentIfNotHandled() != null) {
          invalidateUiModel()
        }
      }
    }
  }

  fun dismissPrivacyPolicyInfo() {
    _privacyPolicyRequiredDismissed = true
    // apply mutates the current model and reassigns it so observers are notified; if no model
    // exists yet, the value stays null.
    _uiModel.value = _uiModel.value?.apply {
      showPrivacyPolicyRequiredDismissable = false
    }
  }

  fun dismissNotificationsDisabledInfo() {
    _notificationDisabledDismissed = true
    _uiModel.value = _uiModel.value?.apply {
      showNotificationsDisabledDismissable = false
    }
  }

  fun invalidateUiModel() {
    // Builds a fresh model synchronously, which resets listItems to empty and the busy flag to
    // false until the fetch below completes.
    privacyPolicyHelper.isAccepted(PrivacyPolicyType.NOTIFICATIONS).also { acceptedPrivacyPolicy ->
      pushManager.arePushNotificationsEnabled().also { notificationsEnabled ->
        _uiModel.value = MessagesUiModel(
          showPrivacyPolicyRequiredDismissable = !acceptedPrivacyPolicy && !_privacyPolicyRequiredDismissed,
          showNotificationsDisabledDismissable = !notificationsEnabled && !_notificationDisabledDismissed,
          haveActiveSubscriptions = pushManager.getSubscribedTopics().isNotEmpty()
        )
      }
    }
    // setBusy and refreshNotifications read value with !!, relying on the model assigned just
    // above; viewModelScope runs on the main thread, which direct value assignment requires.
    viewModelScope.launch {
      setBusy(true)
      refreshNotifications()
      setBusy(false)
    }
  }

  /**
   * Example: messages with creationTime 10, 30 and 20 become 30, 20, 10, and the item for 10 gets
   * FULL_WIDTH; a null fetch result yields an empty list.
   */
  private suspend fun refreshNotifications() = pushManager.fetchMessages()
    .orEmpty()
    .sortedByDescending { it.creationTime }
    .map { it.toListItem() }
    // Display last item differently
    .apply { lastOrNull()?.dividerType = NotificationsListItem.DividerType.FULL_WIDTH }
    .let {
      _uiModel.postValue(
        uiModel.value!!.apply { listItems = it }
      )
    }

  private fun setBusy(busy: Boolean) {
    _uiModel.postValue(
      _uiModel.value!!.apply { isFetchingNotifications = busy }
    )
  }

  /**
   * The subtitle needs the application context; the source notification is kept on the item.
   */
  fun PushNotification.toListItem(): NotificationsListItem =
    NotificationsListItem(
      id = messageId,
      title = getUiTitle(),
      subtitle = getUiSubtitle(context),
      notification = this
    )
}
