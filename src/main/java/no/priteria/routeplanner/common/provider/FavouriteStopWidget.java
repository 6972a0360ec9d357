/*
 * Drives a home-screen widget that shows live departures for one favourite stop or station group
 * chosen per widget. onUpdate looks the favourite up by the hash code saved in the widget's own
 * SharedPreferences file and builds the header. It then binds the list to FavouriteStopService and
 * asks the list to reload, which makes FavouriteStopServiceFactory fetch data. The factory reports
 * back with a fetched, fetch-error or favourite-removed broadcast, which onReceive turns into
 * visibility changes of the list, progress bar, message and last-updated text. The refresh button
 * sends ACTION_APPWIDGET_UPDATE for a single widget id, routed back into onUpdate, while onDeleted
 * forgets the saved choice.
 */
package no.priteria.routeplanner.common.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.DeparturesActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class FavouriteStopWidget extends AppWidgetProvider {

    /**
     * Actions of the status broadcasts FavouriteStopServiceFactory sends after each reload.
     */
    public static final String ACTION_DATA_FETCHED = "no.priteria.routeplanner.common.provider.FAVOURITE_DEPARTURES_FETCHED";
    public static final String ACTION_DATA_FETCH_ERROR = "no.priteria.routeplanner.common.provider.FAVOURITE_DEPARTURES_FETCH_ERROR";
    public static final String ACTION_FAVOURITE_REMOVED = "no.priteria.routeplanner.common.provider.FAVOURITE_REMOVED";
    /**
     * Preference file name prefix; each widget id gets its own file, for example
     * "WidgetConfiguration42".
     */
    public static final String WIDGET_CONFIGURATION = "WidgetConfiguration";
    /**
     * Key of the saved favourite's hashCode; the default -1 read in onUpdate means the widget has
     * no favourite.
     */
    public static final String SELECTED_FAVOURITE_HASH_CODE = "SelectedFavouriteHashCode";
    public static final String INTENT_EXTRA_FETCH_ERROR_MSG = "FetchError";
    /**
     * Key of the nested Bundle on the service intent. Inside it, the same key holds the station id
     * or group name, next to the group flag and the serialized favourite.
     */
    public static final String INTENT_EXTRA_FAVOURITE = "Favourite";
    public static final String INTENT_EXTRA_FAVOURITE_OBJ = "FavouriteObj";
    public static final String INTENT_EXTRA_FAVOURITE_IS_GROUP = "FavouriteIsGroup";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Status broadcasts and the refresh button carry a single widget id; system update
        // broadcasts don't, which leaves INVALID_APPWIDGET_ID here.
        final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_favourite_stop);
        // A full update replaces the whole view, so the refresh button must be wired again each
        // time or its click would be lost.
        RemoteViewsHelper.setupRefreshButton(context, rv, appWidgetId);
        if (ACTION_DATA_FETCHED.equals(intent.getAction())) {
            boolean hasDepartures = intent.getBooleanExtra("HasDepartures", false);
            rv.setViewVisibility(R.id.widget_departure_progress, View.GONE);
            rv.setViewVisibility(R.id.widget_full_size_msg, View.GONE);

            rv.setViewVisibility(R.id.widget_departure_list, View.VISIBLE);

            // Only an intent without the HasDepartures extra hides the last-updated text.
            if (hasDepartures) {
                SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
                // The shown time is when this broadcast arrived, formatted with the time_format
                // resource.
                rv.setTextViewText(R.id.widget_text_last_updated, context.getString(R.string.last_updated, formatter.format(new Date())));
                rv.setViewVisibility(R.id.widget_text_last_updated, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.widget_text_last_updated, View.GONE);
            }

            // A partial update keeps the list adapter, click template and header set in onUpdate.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv);
        } else if (ACTION_FAVOURITE_REMOVED.equals(intent.getAction())) {
            // Removal uses a full update, so the list adapter and click template set in onUpdate
            // are dropped. The last-updated text is made INVISIBLE so it keeps its space, and the
            // header's tap action is cleared.
            rv.setViewVisibility(R.id.widget_departure_list, View.GONE);
            rv.setViewVisibility(R.id.widget_departure_header, View.GONE);
            rv.setViewVisibility(R.id.widget_text_last_updated, View.INVISIBLE);
            rv.setTextViewText(R.id.widget_full_size_msg, context.getString(R.string.favourite_deleted));
            rv.setViewVisibility(R.id.widget_full_size_msg, View.VISIBLE);
            rv.setOnClickPendingIntent(R.id.widget_departure, null);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else if (ACTION_DATA_FETCH_ERROR.equals(intent.getAction())) {
            rv.setViewVisibility(R.id.widget_departure_progress, View.GONE);
            rv.setViewVisibility(R.id.widget_departure_list, View.GONE);
            rv.setViewVisibility(R.id.widget_text_last_updated, View.GONE);

            String fetchErrorMsg = intent.getStringExtra(INTENT_EXTRA_FETCH_ERROR_MSG);

            // Falls back to the generic departures error when the broadcast carries no message.
            if (fetchErrorMsg == null) {
                fetchErrorMsg = context.getString(R.string.error_data_exception_departures);
            }

            rv.setTextViewText(R.id.widget_full_size_msg, fetchErrorMsg);
            rv.setViewVisibility(R.id.widget_full_size_msg, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_departure_header, View.VISIBLE);

            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The refresh button's single-id intent is handled here. AppWidgetProvider.onReceive
            // only calls onUpdate for ACTION_APPWIDGET_UPDATE when EXTRA_APPWIDGET_IDS is present,
            // so system updates are still served by the super call below.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                onUpdate(context, appWidgetManager, new int[]{appWidgetId});
            }
        }

        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks; the custom actions above pass through it without effect.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            // Removing the key makes a later onUpdate read -1 for this id and skip it.
            SharedPreferences prefs = context.getSharedPreferences(WIDGET_CONFIGURATION + appWidgetId, Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = prefs.edit();
            edt.remove(SELECTED_FAVOURITE_HASH_CODE);
            edt.apply();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            SharedPreferences prefs = context.getSharedPreferences(WIDGET_CONFIGURATION + appWidgetId, Context.MODE_PRIVATE);
            // A value of -1 means no favourite was chosen, so the widget is left unchanged.
            int selectedFavouriteHashCode = prefs.getInt(SELECTED_FAVOURITE_HASH_CODE, -1);
            if (selectedFavouriteHashCode == -1) {
                continue;
            }
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                continue;
            }
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_favourite_stop);

            // The favourite is matched by hashCode against the current favourites; the result is
            // null when none matches, which leads to the removed view below.
            Object favourite = findFavourite(context, selectedFavouriteHashCode);
            if (favourite instanceof StationGroup || favourite instanceof Station) {
                Intent intent = new Intent(context, FavouriteStopService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Sets the intent's data to its own URI, which includes the widget id extra, so
                // the service intents of different widgets don't compare equal. Intent equality
                // ignores extras, and equal intents would share one factory. The favourite bundle
                // is added afterwards and is not part of the URI.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                setupFavouriteStop(context, rv, favourite, intent);

                rv.setRemoteAdapter(R.id.widget_departure_list, intent);

                rv.setViewVisibility(R.id.widget_full_size_msg, View.GONE);
                // The indeterminate progress bar shows until the factory's fetched or error
                // broadcast hides it.
                rv.setProgressBar(R.id.widget_departure_progress, 0, 0, true);
                rv.setViewVisibility(R.id.widget_departure_progress, View.VISIBLE);

                Intent departuresIntent = new Intent(context, DeparturesActivity.class);
                Intent homeIntent = new Intent(context, CommonInfo.getInstance().getApplicationFeatures().getMainActivity());

                // From API level S an explicit mutability flag is required; the template must be
                // mutable so each row's fill-in intent can add its extras.
                int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;

                // Tapping a row starts DeparturesActivity with the main activity below it in the
                // back stack; the row's fill-in intent supplies the station or group.
                PendingIntent pendingIntent = TaskStackBuilder.create(context).
                        addNextIntent(homeIntent).addNextIntent(departuresIntent).
                        getPendingIntent(0, pendingIntentFlags);
                rv.setPendingIntentTemplate(R.id.widget_departure_list, pendingIntent);

                Intent launchStationActivityIntent = new Intent(context, BusStopActivity.class);
                if (favourite instanceof StationGroup) {
                    launchStationActivityIntent.putExtra("stationGroup", (StationGroup) favourite);
                } else {
                    launchStationActivityIntent.putExtra("station", (Station) favourite);
                }
                // The request code is the widget id, so each widget keeps its own PendingIntent
                // and FLAG_UPDATE_CURRENT doesn't overwrite another widget's station extra.
                rv.setOnClickPendingIntent(R.id.widget_departure, PendingIntent.getActivity(context, appWidgetId, launchStationActivityIntent, pendingIntentFlags));

                RemoteViewsHelper.setupRefreshButton(context, rv, appWidgetId);
                // The full update comes first, then the data-changed notice, which makes the
                // factory's onDataSetChanged fetch departures.
                appWidgetManager.updateAppWidget(appWidgetId, rv);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_departure_list);
            } else {
                // Passes every id of this update, so the data-changed notice covers all of them.
                setFavouriteRemoved(appWidgetManager, appWidgetIds, appWidgetId, rv);
            }
        }
    }

    private Object findFavourite(Context context, int selectedFavouriteHashCode) {
        DataManager dm = DataManager.getInstance();
        List<Object> favourites = dm.getFavourites(context);
        Object result = null;
        for (Object favourite : favourites) {
            // The first favourite with an equal hashCode is used.
            if (favourite.hashCode() == selectedFavouriteHashCode) {
                result = favourite;
                break;
            }
        }
        return result;
    }

    /**
     * Shows the full-size message with whatever text the layout holds and hides the header and
     * list; unlike the removed broadcast in onReceive, it sets no message text.
     */
    private void setFavouriteRemoved(AppWidgetManager appWidgetManager, int[] appWidgetIds, int appWidgetId, RemoteViews rv) {
        rv.setViewVisibility(R.id.widget_departure_header, View.GONE);
        rv.setViewVisibility(R.id.widget_departure_list, View.GONE);
        rv.setViewVisibility(R.id.widget_full_size_msg, View.VISIBLE);
        appWidgetManager.updateAppWidget(appWidgetId, null);
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_departure_list);
    }

    /**
     * Writes the nested bundle that FavouriteStopServiceFactory reads its favourite from, and
     * fills the header's name and its stops-and-lines line.
     */
    private void setupFavouriteStop(Context context, RemoteViews rv, Object favourite, Intent intent) {
        if (favourite instanceof StationGroup) {
            StationGroup group = (StationGroup) favourite;
            String name = group.getName();
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_EXTRA_FAVOURITE, name);
            bundle.putBoolean(INTENT_EXTRA_FAVOURITE_IS_GROUP, true);
            bundle.putSerializable(INTENT_EXTRA_FAVOURITE_OBJ, group);
            intent.putExtra(INTENT_EXTRA_FAVOURITE, bundle);

            rv.setTextViewText(R.id.widget_departure_station, group.getName());
            // A group counts its stations and always shows all lines.
            String stopsLinesText = context.getString(R.string.station_stops, group.getStations().size()) + " " +
                    context.getString(R.string.station_lines_all);
            rv.setTextViewText(R.id.widget_departure_stops_lines, stopsLinesText);

        } else {
            Station station = (Station) favourite;
            String stationId = station.getId();
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_EXTRA_FAVOURITE, stationId);
            bundle.putBoolean(INTENT_EXTRA_FAVOURITE_IS_GROUP, false);
            bundle.putSerializable(INTENT_EXTRA_FAVOURITE_OBJ, station);
            intent.putExtra(INTENT_EXTRA_FAVOURITE, bundle);

            rv.setTextViewText(R.id.widget_departure_station, station.getName());
            StringBuilder linesText = new StringBuilder();
            linesText.append(context.getString(R.string.station_stops, 1)).append(" ");
            // A station counts as one stop. With no selected lines it shows all lines; otherwise
            // the plural string receives the joined names, so ["12", "31"] gives quantity 2 and
            // "12, 31".
            if (station.getSelectedLines().isEmpty()) {
                linesText.append(context.getString(R.string.station_lines_all));
            } else {
                final List<String> selectedLines = station.getSelectedLines();
                linesText.append(context.getResources().getQuantityString(R.plurals.station_lines, selectedLines.size(), TextUtils.join(", ", selectedLines)));
            }
            rv.setTextViewText(R.id.widget_departure_stops_lines, linesText.toString());
        }
    }
}
