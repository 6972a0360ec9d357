/*
 * Supplies the rows of a home-screen widget's departure list for one saved favourite, either a
 * single station or a station group, through the RemoteViewsFactory callbacks. When the list is
 * told its data changed, onDataSetChanged fetches departures from DataManager. It rebuilds _items
 * as departures mixed with date-header strings and a null placeholder, and queues a status
 * broadcast to FavouriteStopWidget. That broadcast says whether data came back, the fetch failed
 * or the favourite is gone. getCount and getViewAt then read _items and _lastUpdated to build one
 * RemoteViews per row. Status intents go out as ordered broadcasts, and the completion receiver
 * sends the next queued one.
 */
package no.priteria.routeplanner.common.provider;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.common.util.InternetConnectionUtil;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.DepartureResult;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class FavouriteStopServiceFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * The station or station group read from the launching intent; set to null once DataManager no
     * longer lists it as a favourite.
     */
    private Serializable favourite;
    private int widgetId;
    /**
     * Reference time for relative departure times and for day headers; starts as construction time
     * and is replaced by each fetched result's last-updated time.
     */
    private Date _lastUpdated = new Date();
    /**
     * Rows in display order: a Departure, a String date header, or null meaning no departures
     * remain for the current day.
     */
    private List<Object> _items = new ArrayList<Object>();
    private final ImageLoader loader;
    /**
     * Status intents waiting to be sent; the receiver below is passed as each ordered broadcast's
     * result receiver, so the completion of one broadcast sends the next.
     */
    private Queue<Intent> _intentsToBroadcastQueue = new LinkedList<Intent>();
    private BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastNext();
        }
    };

    /**
     * The favourite is read from a nested Bundle under INTENT_EXTRA_FAVOURITE, the layout
     * FavouriteStopWidget.setupFavouriteStop writes; the widget id defaults to
     * INVALID_APPWIDGET_ID when absent.
     */
    public FavouriteStopServiceFactory(Context context, Intent intent) {
        this.context = context;
        this.favourite = intent.getBundleExtra(FavouriteStopWidget.INTENT_EXTRA_FAVOURITE).getSerializable(FavouriteStopWidget.INTENT_EXTRA_FAVOURITE_OBJ);
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        loader = ImageLoader.getInstance(context);
    }

    @Override
    public void onCreate() {
    }

    /**
     * Runs when the widget calls notifyAppWidgetViewDataChanged for the list; besides rebuilding
     * the rows, the status intent it sends is what hides the widget's progress bar.
     */
    @Override
    public void onDataSetChanged() {
        DataManager dataManager = DataManager.getInstance();

        DepartureResult departures = null;
        Intent intent = new Intent(context, FavouriteStopWidget.class);
        // Departures are fetched only while DataManager still lists the favourite; otherwise the
        // widget is told it was removed and the field is cleared.
        if (favourite != null && dataManager.isFavourite(context, favourite)) {
            try {
                if (favourite instanceof StationGroup) {
                    StationGroup group = (StationGroup) favourite;
                    // A group is queried by its name with an empty line list, a station by its id
                    // with only its selected lines.
                    departures = dataManager.getDepartures(group.getName(), new Date(), new ArrayList<String>(), true);
                } else {
                    Station location = (Station) favourite;
                    departures = dataManager.getDepartures(location.getId(), new Date(), location.getSelectedLines(), true);
                }
            } catch (DataException e) {
                // A failed fetch leaves departures null, so control falls into the error branch
                // below.
                Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage(), e);
            }
            if (departures != null) {
                intent.setAction(FavouriteStopWidget.ACTION_DATA_FETCHED);
                intent.putExtra("HasDepartures", true);
                intent.putExtra("LastUpdated", new Date());
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            } else {
                intent.setAction(FavouriteStopWidget.ACTION_DATA_FETCH_ERROR);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

                String fetchErrorMsg;
                // The error text tells a missing connection apart from a failed request.
                if (InternetConnectionUtil.isConnected(context)) {
                    fetchErrorMsg = context.getString(R.string.error_data_exception_departures);
                } else {
                    fetchErrorMsg = context.getString(R.string.widget_no_internet_access);
                }
                intent.putExtra(FavouriteStopWidget.INTENT_EXTRA_FETCH_ERROR_MSG, fetchErrorMsg);
            }
        } else {
            favourite = null;
            intent.setAction(FavouriteStopWidget.ACTION_FAVOURITE_REMOVED);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }

        // On failure or removal the rows are cleared, so getCount reports one row and the
        // no-departures-found view is shown.
        if (departures != null) {
            this._lastUpdated = departures.getLastUpdated();
            setupItems(departures.getDepartures());
        } else {
            _items.clear();
        }

        // The intent goes to the back of the queue and the head is sent at once; any other queued
        // intent follows when that broadcast completes.
        _intentsToBroadcastQueue.add(intent);
        broadcastNext();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the widget shows the no-departures-found view
        // instead of a blank list; getViewAt maps that position past the end to it.
        return _items.isEmpty() ? 1 : _items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Rows are dispatched by type; a null placeholder matches neither instanceof test and gets
        // the no-departures-for-current-date view.
        if (_items.size() <= position) {
            return getNoDeparturesFoundView();
        } else if (_items.get(position) instanceof Departure) {
            return getDepartureView((Departure) _items.get(position));
        } else if (_items.get(position) instanceof String) {
            return getDateHeaderView((String) _items.get(position));
        } else {
            return getNoDeparturesForCurrentDateView();
        }

    }

    private RemoteViews getNoDeparturesFoundView() {
        RemoteViews noDeparturesFoundView = new RemoteViews(context.getPackageName(), R.layout.view_widget_nodeparture);
        setJumpToDeparturesClickListener(noDeparturesFoundView, R.id.text_route_destination);
        return noDeparturesFoundView;
    }

    private RemoteViews getNoDeparturesForCurrentDateView() {
        RemoteViews noDeparturesForCurrentDateView = new RemoteViews(context.getPackageName(), R.layout.view_no_departures);
        noDeparturesForCurrentDateView.setInt(R.id.view_no_departures, "setBackgroundColor", ContextCompat.getColor(context, R.color.table_background_color));
        noDeparturesForCurrentDateView.setTextColor(R.id.no_departure_text, ResourcesCompat.getColor(context.getResources(), R.color.white, null));
        setJumpToDeparturesClickListener(noDeparturesForCurrentDateView, R.id.no_departure_text);
        return noDeparturesForCurrentDateView;
    }

    private RemoteViews getDepartureView(final Departure departure) {
        final RemoteViews departureView = new RemoteViews(context.getPackageName(), R.layout.view_widget_departure);
        SpannableString lineDestination = new SpannableString(departure.getRoute() + " " + departure.getDestination());
        // The route spans cover only the route text, and the destination span starts at the
        // separating space. For route "31" and destination "Centre", characters 0 to 2 get the
        // line colours and 2 to 9 the destination colour.
        lineDestination.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.line_background)), 0, departure.getRoute().length(), 0);
        lineDestination.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.departure_line_text)), 0, departure.getRoute().length(), 0);
        lineDestination.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.departure_destination_text)), departure.getRoute().length(), lineDestination.length(), 0);
        if (departure.isCancelled()) {
            lineDestination.setSpan(new StrikethroughSpan(), 0, lineDestination.length(), 0);
        }
        departureView.setTextViewText(R.id.text_route_destination, lineDestination);

        // A warning icon takes precedence: cancellation, congestion or any deviation shows it.
        // Otherwise any note shows the info icon, and with neither the icon is removed from the
        // layout.
        if (departure.isCancelled() || departure.isIncongestion() || !departure.getDeviations().isEmpty() || !departure.getFromDeviations().isEmpty()) {
            departureView.setImageViewResource(R.id.image_deviation_note, R.drawable.ic_warning);
            departureView.setViewVisibility(R.id.image_deviation_note, View.VISIBLE);
        } else if (!departure.getNotes().isEmpty() || !departure.getFromNotes().isEmpty()) {
            departureView.setImageViewResource(R.id.image_deviation_note, R.drawable.info);
            departureView.setViewVisibility(R.id.image_deviation_note, View.VISIBLE);
        } else {
            departureView.setViewVisibility(R.id.image_deviation_note, View.GONE);
        }

        SpannableString time = new SpannableString(getDepartureTime(departure, _lastUpdated));
        if(departure.isCancelled()){
            time.setSpan(new StrikethroughSpan(), 0, time.length(), 0);
        }
        departureView.setTextViewText(R.id.text_departure_time, time);
        // Times from real-time data use the monitored colour, scheduled ones plain white.
        int departureTimeTextColor = (departure.getRealTimeDepartureDate() != null) ? R.color.monitored : R.color.white;
        departureView.setTextColor(R.id.text_departure_time, ResourcesCompat.getColor(context.getResources(), departureTimeTextColor, null));

        // The first request has no callback; when it returns no bitmap, a second request is made
        // with one. That callback changes a RemoteViews already handed to the widget, so it
        // notifies the list to ask for its rows again.
        Bitmap bmp = loader.getImage(context, departure.getIconUrl(), false, true, departure.isMonitored(), null);

        if (bmp != null) {
            departureView.setImageViewBitmap(R.id.image_transportation_type, bmp);
        } else {
            loader.getImage(context, departure.getIconUrl(), false, true, departure.isMonitored(), new ImageLoader.LoadImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, boolean fromDb) {
                    departureView.setImageViewBitmap(R.id.image_transportation_type, bitmap);
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_departure_list);
                }
            });
        }

        // Every row type gets the same fill-in intent, so tapping any row opens this favourite's
        // departures.
        setJumpToDeparturesClickListener(departureView, R.id.view_widget_departure);
        return departureView;
    }

    private RemoteViews getDateHeaderView(String item) {
        RemoteViews dateHeaderView = new RemoteViews(context.getPackageName(), R.layout.list_date_section);
        dateHeaderView.setTextViewText(R.id.time_date, item);
        setJumpToDeparturesClickListener(dateHeaderView, R.id.time_date);
        return dateHeaderView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per layout built in getViewAt: widget no-departure, no-departures,
        // departure row and date section.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Counts seconds from referenceDate (_lastUpdated, not the current time) to the real-time
     * departure, falling back to the scheduled one.
     */
    private String getDepartureTime(Departure departure, Date referenceDate) {

        Date departureDate = (departure.getRealTimeDepartureDate() != null) ? departure.getRealTimeDepartureDate() : departure.getDepartureDate();
        int seconds = (int) (departureDate.getTime() - referenceDate.getTime()) / 1000;

        String time = null;

        // Close departures are shown as "now" or minutes left, later ones as a clock time
        if (seconds < 545) {
            // For example, 30 seconds or any negative value gives now; 46 gives 1 + 0 = 1 min; 105
            // gives 2 min; 544 gives 1 + 499/60 = 9 min; from 545 on, a clock time is shown.
            if (seconds <= 45) {
                time = context.getString(R.string.now);
            } else {
                int minutes = 1 + (seconds - 45) / 60;
                time = context.getString(R.string.trip_selector_heading_min_without_time, minutes);
            }
        }

        if (null == time) {
            time = getFormattedTime(departureDate);
        }

        return time;
    }

    private String getFormattedTime(Date departureTime) {
        // The pattern comes from the time_format string resource and is applied in the default
        // locale; a new formatter is made per call.
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        return formatter.format(departureTime);
    }

    /**
     * Attaches a fill-in intent carrying the favourite under "stationGroup" or "station". The
     * widget merges it into the list's pending intent template, which opens DeparturesActivity
     * above the main activity.
     */
    private void setJumpToDeparturesClickListener(RemoteViews rv, int viewId) {
        Bundle extras = new Bundle();
        if (favourite instanceof StationGroup) {
            extras.putSerializable("stationGroup", favourite);
        } else {
            extras.putSerializable("station", favourite);
        }

        Intent jumpToDeparturesIntent = new Intent();
        jumpToDeparturesIntent.putExtras(extras);
        rv.setOnClickFillInIntent(viewId, jumpToDeparturesIntent);
    }

    /**
     * With _lastUpdated on the 14th, departures on the 14th, 14th and 15th give [d1, d2, header
     * 15, d3]. Departures on the 15th and 15th give [null, header 15, d1, d2]. Only the day of
     * month is compared.
     */
    private void setupItems(List<Departure> departures) {
        _items.clear();

        // Empty input leaves _items empty, which getCount turns into one no-departures-found row.
        if (!departures.isEmpty()) {
            int prevDate = getDayOfMonth(getMostPreciseDepartureTimeFor(departures.get(0)));
            // When the first departure is not on the update day, a null placeholder row is added
            // and prevDate is reset to -1 so that departure still gets a header.
            if (prevDate != getDayOfMonth(_lastUpdated)) {
                _items.add(null);
                prevDate = -1;
            }

            for (Departure departure : departures) {
                int departureDate = getDayOfMonth(getMostPreciseDepartureTimeFor(departure));
                if (departureDate != prevDate) {
                    // The header text uses the same date the day change is detected on: the
                    // real-time date when one exists.
                    _items.add(getFormattedDateForListSeparator(getMostPreciseDepartureTimeFor(departure)));
                }

                _items.add(departure);
                prevDate = departureDate;
            }
        }

    }

    /**
     * Calendar.getInstance uses the default time zone and locale.
     */
    private int getDayOfMonth(Date time) {
        Calendar referenceCalendar = Calendar.getInstance();
        referenceCalendar.setTime(time);
        return referenceCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uses the real-time date when present, else the scheduled one, the same rule getDepartureTime
     * applies.
     */
    private Date getMostPreciseDepartureTimeFor(Departure departure) {
        return (departure.getRealTimeDepartureDate() != null) ? departure.getRealTimeDepartureDate() : departure.getDepartureDate();
    }

    /**
     * A null date falls back to formatting the current date.
     */
    private String getFormattedDateForListSeparator(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault());
        if (date != null) {
            return formatter.format(date);
        }
        return formatter.format(new Date());
    }

    /**
     * Sends the head of the queue as an ordered broadcast with _broadcastReceiver as result
     * receiver and an initial code of RESULT_OK. An empty queue does nothing, which ends the
     * chain.
     */
    private void broadcastNext() {
        if (!_intentsToBroadcastQueue.isEmpty()) {
            Intent intent = _intentsToBroadcastQueue.poll();
            context.sendOrderedBroadcast(intent, null, _broadcastReceiver, null, Activity.RESULT_OK, null, null);
        }
    }
}
