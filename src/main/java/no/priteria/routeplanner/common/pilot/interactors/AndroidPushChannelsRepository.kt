/*
 * Creates Android notification channels for PushChannel values and reports whether one channel, or
 * notifications as a whole, are enabled. On API 26 and later it goes through the platform
 * NotificationManager. Below that, channels don't exist, so create returns at once and isEnabled
 * falls back to the app-wide switch read from NotificationManagerCompat.
 */
package no.priteria.routeplanner.common.pilot.interactors

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import no.priteria.routeplanner.common.pilot.model.PushChannel

class AndroidPushChannelsRepository(
    private val context: Context
) : PushChannelsInteractor {

    private val notificationManagerCompat = NotificationManagerCompat.from(context)
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * - A level of importance must be set for a channel
     * - 3=default
     */
    override fun create(channel: PushChannel) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Uses the localized string when titleResId is set; otherwise it builds the name from the
        // channel's name, so "ALERTS" becomes "Alerts".
        val name = channel.titleResId
            ?.let { context.getString(it) }
            ?: channel.name.toLowerCase().capitalize()
        val newChannel =
            NotificationChannel(channel.id, name, NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(newChannel)
    }

    /**
     * Not relevant when [android.os.Build.VERSION.SDK_INT] < 26
     */
    override fun isEnabled(channel: PushChannel): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel the user switched off reports IMPORTANCE_NONE, and any other importance
            // counts as enabled.
            notificationManager.getNotificationChannel(channel.id).importance != NotificationManager.IMPORTANCE_NONE
        } else {
            arePushNotificationsEnabled()
        }
    }

    override fun arePushNotificationsEnabled(): Boolean {
        return notificationManagerCompat.areNotificationsEnabled()
    }

}
