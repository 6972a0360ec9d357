/*
 * Posts and cancels system notifications for PushNotification values. print builds a notification
 * on the notification's channel, with a tap action that opens the app's main activity carrying the
 * notification as JSON. It posts the notification under the hash of messageId. remove cancels by
 * hashing its argument the same way, so passing a messageId removes what print posted for it.
 */
package no.priteria.routeplanner.common.pilot.interactors

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import no.priteria.routeplanner.common.ApplicationFeatures
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.getOsNotificationBody
import no.priteria.routeplanner.common.pilot.model.getOsNotificationTitle

class AndroidPushOutputInteractor(
    private val context: Context
) : PushOutputInteractor {

    override fun print(pushNotification: PushNotification) {
        val notificationBuilder = NotificationCompat
            .Builder(context, pushNotification.channel.id)
            .setSmallIcon(R.drawable.ic_bus_material)
            .setContentTitle(pushNotification.getOsNotificationTitle())
            .setContentText(pushNotification.getOsNotificationBody())
            .setContentIntent(getOnNotificationClickIntent(pushNotification))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        NotificationManagerCompat
            .from(context)
            .notify(pushNotification.messageId.hashCode(), notificationBuilder.build())
    }

    override fun remove(notificationId: String) {
        NotificationManagerCompat
            .from(context)
            .cancel(notificationId.hashCode())
    }

    private fun getOnNotificationClickIntent(
        pushNotification: PushNotification
    ): PendingIntent {
        // The application context must implement ApplicationFeatures, or this cast throws
        // ClassCastException.
        val mainActivity = (context.applicationContext as ApplicationFeatures).mainActivity
        val onClickIntent = Intent(context, mainActivity)
            .putExtra("NOTIFICATION_KEY", pushNotification.toJson())
        // From API 31 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT replaces the
        // extras of a matching existing intent.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The request code comes from the millisecond clock truncated to Int, so it changes from
        // call to call and notifications don't end up sharing one PendingIntent whose extras each
        // new one overwrites.
        return PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), onClickIntent, flag)
    }

}
