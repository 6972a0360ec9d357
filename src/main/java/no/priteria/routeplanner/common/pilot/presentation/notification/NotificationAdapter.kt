/*
 * Shows notification rows and header rows in a RecyclerView, using a different view holder for
 * each row type. getItemViewType returns the ordinal of the item's Type. onCreateViewHolder turns
 * that ordinal back into a Type and inflates the matching binding, and onBindViewHolder passes the
 * item to that holder's bind. When a new list is submitted, ListAdapter diffs it with
 * ItemDiffCallback: rows are matched by id and then compared by data-class equality.
 */
package no.priteria.routeplanner.common.pilot.presentation.notification

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import no.priteria.routeplanner.common.CommonInfo
import no.priteria.routeplanner.common.databinding.ListItemNotificationsDateBinding
import no.priteria.routeplanner.common.databinding.ListItemNotificationsNotificationBinding
import no.priteria.routeplanner.common.databinding.ListItemNotificationsNotificationPayloadBinding
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.getUiCreationDate
import no.priteria.routeplanner.common.util.kotlin.dpToPx

class NotificationAdapter :
    ListAdapter<NotificationListItem, NotificationAdapter.ViewHolder>(ItemDiffCallback()) {

    /**
     * Two items with the same id count as one row. If any other field differs, including payload,
     * the row is rebound in place rather than animated as a removal plus an insertion.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<NotificationListItem>() {

        override fun areItemsTheSame(
            item: NotificationListItem,
            newItem: NotificationListItem,
        ): Boolean = newItem.id == item.id

        override fun areContentsTheSame(
            item: NotificationListItem,
            newItem: NotificationListItem,
        ): Boolean = newItem == item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // This reverses the ordinal from getItemViewType, so both lookups rely on the same enum
        // order. An int outside the enum's range would throw here.
        val type = NotificationListItem.Type.values()[viewType]
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (type) {
            NotificationListItem.Type.NOTIFICATION ->
                NotificationViewHolder(ListItemNotificationsNotificationBinding.inflate(layoutInflater,
                    parent,
                    false))

            // Bus stop, line and trip rows all inflate the payload layout. They differ only in how
            // their holders bind it.
            NotificationListItem.Type.BUS_STOP ->
                BusStopViewHolder(ListItemNotificationsNotificationPayloadBinding.inflate(layoutInflater,
                    parent,
                    false))

            NotificationListItem.Type.LINE ->
                LineViewHolder(ListItemNotificationsNotificationPayloadBinding.inflate(layoutInflater,
                    parent,
                    false))

            NotificationListItem.Type.TRIP ->
                TripViewHolder(ListItemNotificationsNotificationPayloadBinding.inflate(layoutInflater,
                    parent,
                    false))

            // Date and category headers share one layout and one holder, and only their title is
            // shown.
            NotificationListItem.Type.DATE ->
                HeaderViewHolder(ListItemNotificationsDateBinding.inflate(layoutInflater,
                    parent,
                    false))

            NotificationListItem.Type.CATEGORY ->
                HeaderViewHolder(ListItemNotificationsDateBinding.inflate(layoutInflater,
                    parent,
                    false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type.ordinal
    }

    /**
     * A common base lets onBindViewHolder call bind without knowing which concrete row type it
     * holds.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: NotificationListItem)
    }

    class HeaderViewHolder(
        private val binding: ListItemNotificationsDateBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: NotificationListItem) {
            binding.notificationsItemTitle.text = item.title
        }
    }

    class NotificationViewHolder(
        private val binding: ListItemNotificationsNotificationBinding,
    ) : ViewHolder(binding.root) {

        /**
         * This runs once per inflated view, not on every bind, so the settings stay in place when
         * the view is recycled for other notifications.
         */
        init {
            binding.notificationsItemBottomLabel.apply {
                isSingleLine = false
                ellipsize = null
                // Only the top padding is set to 8 dp. The left, right and bottom padding keep
                // their layout values.
                setPadding(paddingLeft,
                    8.dpToPx(),
                    paddingRight,
                    paddingBottom)
                linksClickable = true
                // Once text is assigned in bind, any web, email or phone patterns in the body
                // become tappable links.
                autoLinkMask = Linkify.ALL
            }
            binding.notificationsItemDivider.isVisible = false
        }

        override fun bind(item: NotificationListItem) {
            binding.apply {
                notificationsItemTitle.text = item.title
                notificationsItemSubtitle.apply {
                    text = item.subtitle
                    // A null subtitle hides the view so that it leaves no empty gap.
                    isVisible = item.subtitle != null
                }
                // NOTIFICATION items must carry a PushNotification payload. Any other payload,
                // including null, makes this cast throw.
                val pushNotification = item.payload as PushNotification
                notificationsTimeLabel.text = pushNotification.getUiCreationDate()
                notificationsItemBottomLabel.text = pushNotification.body
            }
        }
    }


    /**
     * The payload is ignored here; only the title and subtitle are shown.
     */
    class BusStopViewHolder(
        private val binding: ListItemNotificationsNotificationPayloadBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: NotificationListItem) {
            binding.apply {
                notificationsItemTitle.text = item.title
                notificationsItemSubtitle.apply {
                    text = item.subtitle
                    isVisible = item.subtitle != null
                }
            }
        }
    }

    class LineViewHolder(
        private val binding: ListItemNotificationsNotificationPayloadBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: NotificationListItem) {
            binding.apply {
                notificationsItemTitle.text = item.title
                notificationsItemSubtitle.apply {
                    text = item.subtitle
                    isVisible = item.subtitle != null
                }
            }
        }
    }

    class TripViewHolder(
        private val binding: ListItemNotificationsNotificationPayloadBinding,
    ) : ViewHolder(binding.root) {
        override fun bind(item: NotificationListItem) {
            binding.apply {
                // The global config is read on every bind. When showLineInfo is false, the
                // subtitle moves into the title slot and the subtitle view is hidden. For example,
                // title "5" with subtitle "Downtown" would show just "Downtown" as the title, and
                // a null subtitle would leave the title empty.
                if (CommonInfo.getInstance().applicationFeatures.pilotConfig.showLineInfo) {
                    notificationsItemTitle.text = item.title
                    notificationsItemSubtitle.apply {
                        text = item.subtitle
                        isVisible = item.subtitle != null
                    }
                } else {
                    notificationsItemTitle.text = item.subtitle
                    notificationsItemSubtitle.isVisible = false
                }
            }
        }

    }
}
