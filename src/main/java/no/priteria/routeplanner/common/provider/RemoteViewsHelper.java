/*
 * Wires a widget's reload button to a broadcast that FavouriteStopWidget.onReceive handles as
 * ACTION_APPWIDGET_UPDATE for that one widget id, ending in onUpdate.
 */
package no.priteria.routeplanner.common.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import no.priteria.routeplanner.common.R;

public class RemoteViewsHelper {
    public static void setupRefreshButton(Context context, RemoteViews rv, int appWidgetId) {
        Intent refreshIntent = new Intent(context, FavouriteStopWidget.class);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        // The request code is the widget id, so each widget keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT doesn't replace another widget's id extra; the flags follow the same
        // API level S rule as in the widget.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, pendingIntentFlags);
        rv.setOnClickPendingIntent(R.id.widget_departure_reload, refreshPendingIntent);
    }
}
