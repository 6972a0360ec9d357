/*
 * Builds departure list rows into a LinearLayout: date headers, a no-departures placeholder, and
 * one inflated entry per departure, each added after all earlier ones. An entry shows a time
 * relative to the lastUpdated instant from the constructor, the route and destination as one
 * styled string, a transport icon, and a "from" stop name when several stations are shown. It can
 * also show an occupancy icon, deviation and note rows, and a booking view. Cancellation shows as
 * strikethrough on the text and time plus a cancellation line.
 */
package no.priteria.routeplanner.common.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.AbstractDeparturesActivity;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.Station;

public class DepartureRenderer extends Renderer {

    /**
     * This is the reference instant for relative times. It is never reassigned, so every entry
     * from one instance counts from it rather than from the current clock.
     */
    private Date lastUpdated;

    public DepartureRenderer(Context context, Date lastUpdated) {
        super(context);
        this.lastUpdated = lastUpdated;
    }

    public void renderDepartureDate(LayoutInflater layoutInflater, Date date, LinearLayout linearLayout) {
        // Inflating with attachToRoot false yields layout params from the parent without attaching
        // the view. addView attaches it below.
        View headingTemplate = layoutInflater.inflate(R.layout.list_date_section, linearLayout, false);
        // A null date falls back to today's date.
        String dateAsString = getFormattedDateForListSeparator(date);
        ((TextView) headingTemplate.findViewById(R.id.time_date)).setText(dateAsString);
        linearLayout.addView(headingTemplate);
    }

    public void renderNoDeparture(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        View entry = layoutInflater.inflate(R.layout.view_no_departures, linearLayout, false);
        linearLayout.addView(entry);
    }

    @SuppressLint("SetTextI18n")
    public void renderDeparture(LayoutInflater layoutInflater, Departure departure, Map<String, Station> stationMap, LinearLayout linearLayout, View.OnClickListener clickListener, final AbstractDeparturesActivity activity) {
        View entry = layoutInflater.inflate(R.layout.view_stop_details_departures, linearLayout, false);
        entry.setOnClickListener(clickListener);

        TextView timeText = entry.findViewById(R.id.text_departure_time);
        setDepartureTime(timeText, departure);
        // The route covers [0, route length) and takes the line background and text colour. The
        // destination span starts at the route length, so it includes the space. For example,
        // route "31" and destination "Airport" give "31 Airport", with 0–2 as route and 2–10 as
        // destination.
        SpannableString routeDestination = new SpannableString(departure.getRoute() + " " + departure.getDestination());
        routeDestination.setSpan(new BackgroundColorSpan(activity.getResources().getColor(R.color.line_background)), 0, departure.getRoute().length(), 0);
        routeDestination.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.departure_line_text)), 0, departure.getRoute().length(), 0);
        routeDestination.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.departure_destination_text)), departure.getRoute().length(), routeDestination.length(), 0);
        if (departure.isCancelled()) {
            // The strikethrough covers route and destination together.
            routeDestination.setSpan(new StrikethroughSpan(), 0, routeDestination.length(), 0);
        }
        ((TextView) entry.findViewById(R.id.text_route_destination)).setText(routeDestination);


        ImageView transportationTypeImage = entry.findViewById(R.id.image_transportation_type);
        // The spinner starts on the icon view before the loader is asked for the image.
        final Animation animationSpinner = AnimationUtils.loadAnimation(activity, R.anim.spinner);
        transportationTypeImage.startAnimation(animationSpinner);
        ImageLoader.getInstance(activity).displayImage(activity, departure.getIconUrl(), transportationTypeImage, true, true, departure.isMonitored());

        { // Resize icon so that all fill the same area.

            // Every icon gets the same square size whatever the image size. Changing the params in
            // place takes effect because the entry has not yet been laid out.
            ViewGroup.LayoutParams layoutParams = transportationTypeImage.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.icon_border_size);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.icon_border_size);
        }

        // The stop name is shown only when more than one station is mapped and this departure's
        // station name differs from the activity's stop name.
        if (stationMap.size() > 1) {
            Station station = stationMap.get(departure.getStopId());
            if (!station.getName().equals(activity.getStopName())) {
                TextView textView = entry.findViewById(R.id.departure_stop_name);
                // The "from" text is lowercased in the default locale and prefixed to the station
                // name.
                textView.setText(activity.getString(R.string.from).toLowerCase() + " " +station.getName());
                textView.setVisibility(View.VISIBLE);
            }
        }

        // Strike lines
        if (departure.isCancelled()) {
            ((TextView) entry.findViewById(R.id.text_departure_time)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Occupancy indicator
        if (departure.getOccupancy() != null) {
            // The occupancy value supplies both the icon and the label used for the tooltip and
            // content description.
            ImageView imageView = entry.findViewById(R.id.imageview_occupancy_indicator);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(departure.getOccupancy().drawableRes);
            String contentDescription = context.getString(departure.getOccupancy().labelRes);
            // Tooltips need API 26, while the content description is set on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imageView.setTooltipText(contentDescription);
            }
            imageView.setContentDescription(contentDescription);
        }

        List<String> fromDeviations = departure.getFromDeviations();
        // A null or empty list keeps the row hidden. Items are joined by newlines with none at the
        // end, so ["A","B"] gives "A\nB".
        if (fromDeviations != null && fromDeviations.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < fromDeviations.size(); i++) {
                stringBuilder.append(fromDeviations.get(i));
                if (i < fromDeviations.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            ((TextView) entry.findViewById(R.id.from_deviation_text)).setText(stringBuilder);
            entry.findViewById(R.id.from_deviation_row).setVisibility(View.VISIBLE);
        }

        // Same joining rule as the origin deviations, written to the note row.
        List<String> fromNotes = departure.getFromNotes();
        if (fromNotes != null && fromNotes.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < fromNotes.size(); i++) {
                stringBuilder.append(fromNotes.get(i));
                if (i < fromNotes.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            ((TextView) entry.findViewById(R.id.from_note_text)).setText(stringBuilder);
            entry.findViewById(R.id.from_note_row).setVisibility(View.VISIBLE);
        }

        List<String> deviations = departure.getDeviations();
        if (deviations == null) {
            deviations = new ArrayList<>();
        }
        // Both flagged lines go to index 0, and congestion is inserted after cancellation. So
        // ["X"] with both flags becomes [congestion, cancellation, "X"], and the row shows even
        // when the source list was empty.
        if (departure.isCancelled()) {
            deviations.add(0, activity.getString(R.string.cancellation));
        }
        if (departure.isIncongestion()) {
            deviations.add(0, activity.getString(R.string.congestion));
        }
        if (deviations.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                stringBuilder.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            ((TextView) entry.findViewById(R.id.deviation_text)).setText(stringBuilder);
            entry.findViewById(R.id.deviation_row).setVisibility(View.VISIBLE);
        }

        List<String> notes = departure.getNotes();
        if (notes != null && notes.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < notes.size(); i++) {
                stringBuilder.append(notes.get(i));
                if (i < notes.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            ((TextView) entry.findViewById(R.id.note_text)).setText(stringBuilder);
            entry.findViewById(R.id.note_row).setVisibility(View.VISIBLE);
        }

        Booking booking = departure.getBooking();
        if (booking != null) {
            // The stub is inflated only for a booking. Inflating replaces the stub in the fresh
            // entry, so this happens once per entry.
            ViewStub stub = entry.findViewById(R.id.booking_stub);
            View bookingView = stub.inflate();
            BookingRender.renderBooking(bookingView, booking, activity.getSupportFragmentManager());
        }

        // The entry is attached only after all its content is set.
        linearLayout.addView(entry);
    }

    /**
     * Real-time departure is preferred, with the scheduled date as fallback. The monitored colour
     * marks only real-time values.
     */
    private void setDepartureTime(TextView timeView, Departure departure) {
        boolean setRealTime;
        Date date = departure.getRealTimeDepartureDate();
        setRealTime = date != null;
        if (date == null) {
            date = departure.getDepartureDate();
        }
        // The cast to int is applied before the division.
        int secondsSinceLastUpdate = (int) (date.getTime() - lastUpdated.getTime()) / 1000;
        String timeOrMinutesString = null;
        // 45 seconds or less shows "now". Up to 544 seconds shows minutes computed as (s−45)/60+1:
        // s=46 gives 1, s=105 gives 2, s=544 gives 9. From 545 onward the clock time is shown.
        if (secondsSinceLastUpdate < 545) {
            if (secondsSinceLastUpdate <= 45) {
                timeOrMinutesString = context.getString(R.string.now);
            } else {
                int min = (secondsSinceLastUpdate - 45) / 60;
                min++;
                timeOrMinutesString = context.getString(R.string.trip_selector_heading_min_without_time, min);
            }
        }

        // A null string means the departure is outside the relative window, so the formatted clock
        // time is shown.
        timeView.setText(timeOrMinutesString == null ? getFormattedTime(date) : timeOrMinutesString);
        if (setRealTime) {
            // When the time is not real-time, no colour is set here and the layout's text colour
            // stays.
            timeView.setTextColor(context.getResources().getColor(R.color.monitored));
        }
    }

    protected String getFormattedTime(Date date) {
        // The pattern comes from a string resource and uses the default locale, with a new
        // formatter built on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * A null date falls back to the current date, so a header always shows some date.
     */
    private String getFormattedDateForListSeparator(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault());

        if (date != null) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(new Date());
        }
    }
}
