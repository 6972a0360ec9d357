/*
 * Shows the notification settings as a RecyclerView list and picks one of four row layouts from
 * each item's type. A submitted list flows through getItemViewType, which maps the type to its
 * enum ordinal, then onCreateViewHolder, which inflates the matching binding, then
 * onBindViewHolder, which hands the item to the holder's bind. Topic switch toggles and navigation
 * row clicks go back to a Listener that is held only weakly. List updates are diffed by item id
 * and then by equality.
 */
package no.priteria.routeplanner.common.pilot.presentation.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import no.priteria.routeplanner.common.databinding.ListItemNotificationsHeaderBinding
import no.priteria.routeplanner.common.databinding.ListItemNotificationsNavigationBinding
import no.priteria.routeplanner.common.databinding.ListItemNotificationsSpacerBinding
import no.priteria.routeplanner.common.databinding.ListItemNotificationsTopicBinding
import no.priteria.routeplanner.common.pilot.model.PushTopic

class NotificationsSettingsAdapter(
  listener: Listener
) : ListAdapter<NotificationsListItem, NotificationsSettingsAdapter.ViewHolder>(ItemDiffCallback()) {

  /**
   * Because the reference is weak, callbacks are silently dropped once the listener has been
   * collected, so every call site goes through get() with a null-safe call.
   */
  private val listener = WeakReference(listener)

  /**
   * The Type enum ordinal serves as the view type, and onCreateViewHolder compares against these
   * same ordinals.
   */
  override fun getItemViewType(position: Int) = getItem(position).type.ordinal

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      NotificationsListItem.Type.NAVIGATION.ordinal -> {
        val binding = ListItemNotificationsNavigationBinding.inflate(inflater, parent, false)
        NavigationViewHolder(binding)
      }
      NotificationsListItem.Type.TOPIC.ordinal -> {
        val binding = ListItemNotificationsTopicBinding.inflate(inflater, parent, false)
        TopicViewHolder(binding)
      }
      NotificationsListItem.Type.SPACER.ordinal -> {
        val binding = ListItemNotificationsSpacerBinding.inflate(inflater, parent, false)
        SpacerViewHolder(binding)
      }
      else -> {
        val binding = ListItemNotificationsHeaderBinding.inflate(inflater, parent, false)
        HeaderViewHolder(binding)
      }
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
  }

  abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: NotificationsListItem)

    /**
     * GONE hides the divider. Any other type shows it, with MATCH_PARENT width for FULL_WIDTH and
     * width 0 otherwise; for example, GONE leaves it hidden with width 0.
     */
    fun setupDivider(type: NotificationsListItem.DividerType, dividerView: View) {
      if (type == NotificationsListItem.DividerType.GONE) {
        dividerView.visibility = View.GONE
      } else {
        dividerView.visibility = View.VISIBLE
        dividerView.layoutParams.width = if (type == NotificationsListItem.DividerType.FULL_WIDTH) {
          ViewGroup.LayoutParams.MATCH_PARENT
        } else {
          0
        }
      }
      // The width is set again after the branch, whatever the visibility.
      dividerView.layoutParams.width = if (type == NotificationsListItem.DividerType.FULL_WIDTH) {
        ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        0
      }
      // The layout params are changed in place, so a new layout pass is requested to apply the
      // width.
      dividerView.requestLayout()
    }
  }

  inner class TopicViewHolder(
    private val binding: ListItemNotificationsTopicBinding
  ) : ViewHolder(binding.root) {
    init {
      // A tap anywhere on the row flips the switch, which fires the SwitchListener attached during
      // bind.
      itemView.setOnClickListener {
        with(binding.notificationsItemSubscriptionsSwitch) { isChecked = !isChecked }
      }
    }

    override fun bind(item: NotificationsListItem) {
      with(binding) {
        setupDivider(item.dividerType, notificationsItemDivider)
        notificationsItemTitle.setText(item.title)
        with(notificationsItemSubtitle) {
          setText(item.subtitle)
          // A blank subtitle, meaning empty or whitespace only, collapses the view so it takes no
          // space.
          visibility = if (item.subtitle.isBlank()) View.GONE else View.VISIBLE
        }
        setTopicSubscribed(item)
      }
    }

    private fun setTopicSubscribed(item: NotificationsListItem) {
      val switchView = binding.notificationsItemSubscriptionsSwitch
      // The old listener is detached first, so restoring the checked state on a recycled row does
      // not raise subscribe or unsubscribe callbacks.
      switchView.setOnCheckedChangeListener(null)
      switchView.isChecked = item.isChecked
      // The listener is attached only when the payload is a PushTopic; otherwise the switch still
      // toggles but nobody is told.
      val topic = item.payload as? PushTopic
      topic?.let {
        switchView.setOnCheckedChangeListener(SwitchListener(topic))
      }
    }

    /**
     * Being inner lets it reach the adapter's weak listener. Checked maps to onSubscribeTopic and
     * unchecked to onUnsubscribeTopic.
     */
    inner class SwitchListener(private val topic: PushTopic) : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
          listener.get()?.onSubscribeTopic(topic)
        } else {
          listener.get()?.onUnsubscribeTopic(topic)
        }
      }
    }
  }

  inner class NavigationViewHolder(
    private val binding: ListItemNotificationsNavigationBinding
  ) : ViewHolder(binding.root) {
    override fun bind(item: NotificationsListItem) {
      with(binding) {
        setupDivider(item.dividerType, notificationsItemDivider)
        notificationsItemTitle.setText(item.title)
        with(notificationsItemSubtitle) {
          setText(item.subtitle)
          visibility = if (item.subtitle.isBlank()) View.GONE else View.VISIBLE
        }
        // The click listener is replaced on each bind so it captures the id of the item now shown.
        root.setOnClickListener { listener.get()?.onNavigationItemClick(item.id) }
      }
    }
  }

  class HeaderViewHolder(
    private val binding: ListItemNotificationsHeaderBinding
  ) : ViewHolder(binding.root) {
    override fun bind(item: NotificationsListItem) {
      with(binding) {
        setupDivider(item.dividerType, notificationsItemDivider)
        notificationsItemTitle.setText(item.title)
      }
    }
  }

  class SpacerViewHolder(
    binding: ListItemNotificationsSpacerBinding
  ) : ViewHolder(binding.root) {
    /**
     * Spacer rows have no data to bind.
     */
    override fun bind(item: NotificationsListItem) { }
  }

  /**
   * The empty default bodies let implementers override only the callbacks they need.
   */
  interface Listener {
    fun onNavigationItemClick(itemId: String) { }
    fun onSubscribeTopic(topic: PushTopic) { }
    fun onUnsubscribeTopic(topic: PushTopic) { }
  }

  class ItemDiffCallback : DiffUtil.ItemCallback<NotificationsListItem>() {
    /**
     * Rows count as the same item when their ids match. If their contents then differ under
     * equals, the row is rebound instead of being removed and re-inserted.
     */
    override fun areItemsTheSame(item: NotificationsListItem, newItem: NotificationsListItem): Boolean {
      return newItem.id == item.id
    }
    override fun areContentsTheSame(item: NotificationsListItem, newItem: NotificationsListItem): Boolean {
      return newItem == item
    }
  }
}
