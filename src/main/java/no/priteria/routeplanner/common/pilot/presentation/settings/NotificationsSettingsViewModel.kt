/*
 * Builds the rows of the notification settings screen and changes push topic subscriptions from
 * them. The model starts with fixed spacer and navigation rows. On creation, a background
 * coroutine fetches topics from PushManager and, if any come back, appends a header and one row
 * per topic. The subscribe and unsubscribe methods start the change in PushManager and at once
 * publish a copy of the model with that row's checked state set.
 */
package no.priteria.routeplanner.common.pilot.presentation.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.PushManager
import no.priteria.routeplanner.common.pilot.model.PushTopic

internal class NotificationsSettingsViewModel(application: Application) :
    AndroidViewModel(application) {

    private val pushManager = PushManager.getInstance(application)

    private val context: Context
        get() = getApplication<Application>().applicationContext

    /**
     * Starts with only the fixed rows, so the screen has content before the topics load.
     */
    private val _uiModel = MutableLiveData<NotificationsUiModel?>(NotificationsUiModel(settingsItems))
    val uiModel: LiveData<NotificationsUiModel?>
        get() = _uiModel

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // If the value is null, null is posted and no topics are fetched.
            val uiModel = uiModel.value ?: return@launch _uiModel.postValue(null)
            // Example: three fixed rows plus two fetched topics give six rows, counting the
            // header; with no topics, the three fixed rows stay.
            val newList: MutableList<NotificationsListItem> = ArrayList(settingsItems).apply {
                getTopicsListItems()?.let {
                    add(topicsHeaderItem)
                    addAll(it)
                }
            }
            // The current model is changed in place and posted again. postValue is needed because
            // this runs on the IO dispatcher.
            uiModel.listItems = newList
            _uiModel.postValue(uiModel)
        }
    }

    fun subscribeTopic(topic: PushTopic) {
        // Matches rows by payload equality; a topic with no row is ignored and nothing is sent to
        // PushManager.
        val listItem = uiModel.value?.listItems?.firstOrNull { it.payload == topic } ?: return
        // The row below is updated before this coroutine finishes and is not reverted if the call
        // fails.
        viewModelScope.launch {
            pushManager.subscribeTopic(topic)
        }
        uiModel.value?.let {
            val newUiModel = it.copy(
                listItems = it.listItems.replaced(listItem, listItem.copy(isChecked = true))
            )
            _uiModel.value = newUiModel
        }
    }

    fun unsubscribeTopic(topic: PushTopic) {
        val listItem = uiModel.value?.listItems?.firstOrNull { it.payload == topic } ?: return
        viewModelScope.launch {
            pushManager.unsubscribeTopic(topic)
        }
        uiModel.value?.let {
            val newUiModel = it.copy(
                listItems = it.listItems.replaced(listItem, listItem.copy(isChecked = false))
            )
            _uiModel.value = newUiModel
        }
    }

    /**
     * Swaps every element equal to old, keeping order.
     */
    private fun <T> List<T>.replaced(old: T, new: T): List<T> = map { if (it == old) new else it }

    /**
     * Rebuilt from string resources on each read; ids are resource ids as text, except the
     * spacer's "0".
     */
    private val settingsItems: List<NotificationsListItem>
        get() = listOf(
            NotificationsListItem(
                id = "0",
                type = NotificationsListItem.Type.SPACER
            ),
            NotificationsListItem(
                id = R.string.privacy_policy.toString(),
                type = NotificationsListItem.Type.NAVIGATION,
                title = context.getString(R.string.privacy_policy),
                subtitle = context.getString(R.string.notifications_settings_privacy_policy_item_desc),
                dividerType = NotificationsListItem.DividerType.ITEM_SEPARATOR
            ),
            NotificationsListItem(
                id = R.string.notifications_settings_channels_item_title.toString(),
                type = NotificationsListItem.Type.NAVIGATION,
                title = context.getString(R.string.notifications_settings_channels_item_title),
                subtitle = context.getString(R.string.notifications_settings_channels_item_desc),
                dividerType = NotificationsListItem.DividerType.FULL_WIDTH
            )
        )

    private val topicsHeaderItem: NotificationsListItem
        get() = NotificationsListItem(
            id = R.string.notifications_settings_subscriptions_topics_header.toString(),
            type = NotificationsListItem.Type.HEADER,
            title = context.getString(R.string.notifications_settings_subscriptions_topics_header),
            dividerType = NotificationsListItem.DividerType.GONE
        )

    /**
     * Returns null for a null or empty fetch, so no header is added. Otherwise topics are grouped
     * by name in alphabetical order, keeping fetched order within a name: topics named B, A, B
     * come out A, B, B. Each row asks PushManager whether its id is subscribed.
     */
    private suspend fun getTopicsListItems(): List<NotificationsListItem>? {
        return pushManager.fetchTopics()
            ?.takeIf { it.isNotEmpty() }
            ?.let { pushTopics ->
                // Group topics by name, names in alphabetical order
                pushTopics.map { it.name }
                    .toSortedSet()
                    .sortedWith(naturalOrder())
                    .map { name -> pushTopics.filter { it.name == name } }
                    .flatten()
                    .map { it.toListItem(pushManager.isTopicSubscribed(it.id)) }
            }
    }

    /**
     * With no emoji, the text is " Weather" and trim leaves "Weather". The payload lets the
     * subscribe methods find this row.
     */
    private fun PushTopic.toListItem(isActive: Boolean): NotificationsListItem {
        return NotificationsListItem(
            id = id,
            type = NotificationsListItem.Type.TOPIC,
            title = "${emoji ?: ""} $name".trim(),
            subtitle = description,
            payload = this,
            isChecked = isActive
        )
    }
}
