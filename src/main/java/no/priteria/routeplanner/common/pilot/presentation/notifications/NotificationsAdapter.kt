/*
 * Displays NotificationsListItem rows in a RecyclerView and sends row clicks back to a listener.
 * Submitted lists are diffed by ItemDiffCallback, which matches rows by id and compares them by
 * full equality. Each view holder gets a click lambda at creation, which forwards the bound row's
 * PushNotification to the listener through a weak reference.
 */
package no.priteria.routeplanner.common.pilot.presentation.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import no.priteria.routeplanner.common.databinding.ListItemNotificationsNotificationBinding
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.getUiCreationDate

class NotificationsAdapter(listener: Listener) :
    ListAdapter<NotificationsListItem, NotificationsAdapter.NotificationViewHolder>(ItemDiffCallback()) {

    interface Listener {
        fun onPushNotificationClick(notification: PushNotification)
    }

    /**
     * Held weakly, so once the listener has been collected, get() returns null and clicks are
     * silently ignored.
     */
    private val weakListener: WeakReference<Listener> = WeakReference(listener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            binding = ListItemNotificationsNotificationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClick = { notification ->
                weakListener.get()?.onPushNotificationClick(notification)
            }
        )
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<NotificationsListItem>() {
        /**
         * Rows with the same id are treated as one item, so a changed title or notification
         * rebinds the existing row instead of removing and inserting it.
         */
        override fun areItemsTheSame(item: NotificationsListItem, newItem: NotificationsListItem): Boolean =
            newItem.id == item.id

        /**
         * Data class equality compares every constructor property, including the nested
         * notification.
         */
        override fun areContentsTheSame(item: NotificationsListItem, newItem: NotificationsListItem): Boolean =
            newItem == item
    }

    class NotificationViewHolder(
        private val binding: ListItemNotificationsNotificationBinding,
        private val onItemClick: (PushNotification) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: NotificationsListItem) {
            with(binding) {
                notificationsItemTitle.text = item.title
                notificationsItemSubtitle.text = item.subtitle
                // FULL_WIDTH stretches the divider across the row; ITEM_SEPARATOR sets its width
                // to 0.
                notificationsItemDivider.layoutParams.width =
                    if (item.dividerType == NotificationsListItem.DividerType.FULL_WIDTH) {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    } else 0
                // Changing layoutParams in place does not trigger a layout pass by itself, so a
                // recycled row could keep its previous divider width without this call.
                notificationsItemDivider.requestLayout()

                notificationsTimeLabel.text = item.notification.getUiCreationDate()
                notificationsItemBottomLabel.text = item.notification.body

                // Reassigned on every bind so that a recycled holder reports the item it currently
                // shows, not one it showed earlier.
                root.setOnClickListener {
                    onItemClick(item.notification)
                }
            }
        }
    }
}
