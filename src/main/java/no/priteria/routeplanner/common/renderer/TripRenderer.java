/*
 * Fills a trip-leg view with a single trip point's data, and fills the "last updated" label. The
 * leg line badge, the planned and real-time times, the travel and waiting times, the warnings, the
 * deviation and note rows and an optional booking section are all set on views found by id inside
 * the container passed in. Walking legs ("Gange") take a different path at several steps: a fixed
 * label, walking-time strings, hidden route details and an added note. Times go through one shared
 * time-format pattern.
 */
package no.priteria.routeplanner.common.renderer;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.TripPoint;

/**
 * Stateless apart from the context held by Renderer and the image loader, so one instance can
 * render any number of containers.
 */
public class TripRenderer extends Renderer {

    /**
     * Obtained through getInstance with the same context, and used only to load the transport
     * icon.
     */
    private ImageLoader imageLoader;

    public TripRenderer(Context context) {
        super(context);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * The container must itself be a TextView. The text is built from HTML, so markup in the
     * last_updated string resource is rendered.
     */
    public void renderLastUpdated(View container) {
        TextView timeView = (TextView) container;
        // Passes the current moment, so the label always shows the time of this call and not when
        // the data was fetched.
        timeView.setText(Html.fromHtml(context.getString(R.string.last_updated, getFormatedDateForLastUpdated(new Date()))));
        timeView.setVisibility(View.VISIBLE);

    }

    /**
     * Insert information relevant to a certain trip point.
     * Apply effects as needed, ex. strike-thru on cancelled travel legs
     */
    public void renderTripPoint(Fragment holdingFragment, View container, TripPoint tripPoint, TripPoint nextTripPoint) {

        // The icon bar gets the whole trip point and draws itself; nothing else here depends on
        // it.
        TripPointIconBar iconbar = (TripPointIconBar) container.findViewById(R.id.stop_details_icon_bar);
        iconbar.setTripPoint(tripPoint);

        TextView line = (TextView) container.findViewById(R.id.trip_point_line_destination);
        ImageView transport = (ImageView) container.findViewById(R.id.trip_point_transportation_type_image);

        //Fill in transport icon
        imageLoader.displayImage(context, tripPoint.getInverseIconUrl(), transport, true, true, tripPoint.isMonitored());

        // Only an exact, case-sensitive "Gange" counts as walking; every other value, null
        // included, is drawn as a transit line.
        String trasportationType = tripPoint.getTransportationType();
        if ("Gange".equals(trasportationType)) {
            line.setText(R.string.walk);
            line.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.line_walk_background, null));
        } else { //LINE
      /*
       * For bus set two colors:
       * Start: Fill style line badge text color from res/colors.xml
       * Middle: Fill style anything following line number text with departure destination name from res/colors.xml
       */
            SpannableString s = new SpannableString(tripPoint.getLineNo() + " " + context.getString(R.string.towards_stop, tripPoint.getDirection()));
            // The badge background and line-number colour cover only the line number. With line
            // "31", both spans cover indices 0 to 2, and the destination colour below runs from
            // index 2 (the space) to the end.
            s.setSpan(new BackgroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.line_background, null)), 0, tripPoint.getLineNo().length(), 0);
            s.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.departure_line_text, null)), 0, tripPoint.getLineNo().length(), 0);
            s.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.departure_destination_text, null)), tripPoint.getLineNo().length(), s.length(), 0);
            // This strikes through the badge text; the paint-flag strike further down covers the
            // other views on cancellation.
            if (tripPoint.isCanceled()) {
                // Canceled routes get strike-thru
                s.setSpan(new StrikethroughSpan(), 0, s.length(), 0);
            }
            line.setText(s);
        }

        //set departuretime
        TextView plannedDepartureTime = (TextView) container.findViewById(R.id.planned_departure_time);
        TextView plannedArrivalTime = (TextView) container.findViewById(R.id.planned_arrival_time);
        // Each time view is made visible only when its date exists, so one with no date keeps
        // whatever visibility the layout gave it.
        if (tripPoint.getDepartureDate() != null) {
            plannedDepartureTime.setText(getFormattedTime(tripPoint.getDepartureDate()));
            plannedDepartureTime.setVisibility(View.VISIBLE);
        }
        //set arrivaltime
        if (tripPoint.getArrivalDate() != null) {
            plannedArrivalTime.setText(getFormattedTime(tripPoint.getArrivalDate()));
            plannedArrivalTime.setVisibility(View.VISIBLE);
        }
        // A real-time value puts the new time in its own view and strikes through the planned one.
        // Only this flag marks the planned time as outdated.
        if (tripPoint.getRealtimeDepartureDate() != null) {
            TextView realtimeDepartureTime = (TextView) container.findViewById(R.id.realtime_departure_time);
            realtimeDepartureTime.setText(getFormattedTime(tripPoint.getRealtimeDepartureDate()));
            realtimeDepartureTime.setVisibility(View.VISIBLE);
            plannedDepartureTime.setPaintFlags(plannedDepartureTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (tripPoint.getRealtimeArrivalDate() != null) {
            TextView realtimeArrivalTime = (TextView) container.findViewById(R.id.realtime_arrival_time);
            realtimeArrivalTime.setText(getFormattedTime(tripPoint.getRealtimeArrivalDate()));
            realtimeArrivalTime.setVisibility(View.VISIBLE);
            plannedArrivalTime.setPaintFlags(plannedArrivalTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //Set stationame
        ((TextView) container.findViewById(R.id.departure_station_name)).setText(tripPoint.getPointName());
        //Set destiniation name
        ((TextView) container.findViewById(R.id.arrival_station_name)).setText(tripPoint.getPointDestinationName());


        // The same two dates feed the planned times above, so travel time is always planned, never
        // real-time.
        Date from = tripPoint.getDepartureDate();
        Date to = tripPoint.getArrivalDate();
        // Both times are cut to whole minutes before subtracting, so 10:00:59 to 10:01:00 counts
        // as 1 minute. Without both dates there is no travel time, and its view stays hidden.
        int minutesDifference = from == null || to == null ? 0 : (int) ((to.getTime() / 60000) - (from.getTime() / 60000));

        TextView travelTime = (TextView) container.findViewById(R.id.traveltime);
        // Made visible first so that every branch that sets text shows it; the two GONE branches
        // then override this.
        travelTime.setVisibility(View.VISIBLE);
        //Set traveltime
        if (from == null || to == null) {
            travelTime.setVisibility(View.GONE);
        } else if (minutesDifference > 59) {
            // 135 minutes gives 2 hours and 15 minutes. Exactly 120 gives remainder 0, which picks
            // the hours-only plural string. The hour count selects the plural form.
            int hoursDifference = minutesDifference / 60;
            int restMinutesDifference = minutesDifference % 60;
            if ("Gange".equals(trasportationType)) {
                if (restMinutesDifference != 0) {
                    travelTime.setText(context.getResources().getQuantityString(R.plurals.trip_walking_time_x_hours_and_y_min, hoursDifference, hoursDifference, restMinutesDifference));
                } else {
                    travelTime.setText(context.getResources().getQuantityString(R.plurals.trip_walking_time_x_hours, hoursDifference, hoursDifference));
                }
            } else {
                if (restMinutesDifference != 0) {
                    travelTime.setText(context.getResources().getQuantityString(R.plurals.trip_travel_time_x_hours_and_y_min, hoursDifference, hoursDifference, restMinutesDifference));
                } else {
                    travelTime.setText(context.getResources().getQuantityString(R.plurals.trip_travel_time_x_hours, hoursDifference, hoursDifference));
                }
            }
        } else if (minutesDifference >= 1) {
            if ("Gange".equals(trasportationType)) {
                travelTime.setText(context.getString(R.string.trip_walking_time_min, minutesDifference));
            } else {
                travelTime.setText(context.getString(R.string.trip_travel_time_min, minutesDifference));
            }
        } else {
            // This branch also takes negative differences, when arrival comes before departure, so
            // transit legs then show the "under 1 minute" text.
            if ("Gange".equals(trasportationType)) {
                //Hide walking time if minutesDifference is 0
                travelTime.setVisibility(View.GONE);
            } else {
                travelTime.setText(context.getString(R.string.trip_travel_time_lt_1_min));
            }
        }

        //Don't show deviations for walking
        if ("Gange".equals(trasportationType)) {
            // Only ever hidden here, never shown, so the view's default visibility from the layout
            // holds for transit legs.
            container.findViewById(R.id.show_route_details).setVisibility(View.GONE);
        }

        //Set waitingtime
        if (nextTripPoint != null && !"Gange".equals(nextTripPoint.getTransportationType())) {
            // The wait is read from the next leg but shown in this leg's container, between the
            // two. It is skipped when the next leg is walking. It is also skipped for zero or
            // negative values, and then the view is left untouched. 90 minutes gives 1 hour and 30
            // minutes.
            int minutesWait = nextTripPoint.getWaitingTime();
            if (minutesWait > 0) {
                TextView waitingTime = (TextView) container.findViewById(R.id.waitingtime);
                if (minutesWait > 59) {
                    int hoursDifference = minutesWait / 60;
                    int restMinutesDifference = minutesWait % 60;
                    if (restMinutesDifference != 0) {
                        waitingTime.setText(context.getResources().getQuantityString(R.plurals.wait_for_x_hours_and_y_min, hoursDifference, hoursDifference, restMinutesDifference));
                    } else {
                        waitingTime.setText(context.getResources().getQuantityString(R.plurals.wait_for_x_hours, hoursDifference, hoursDifference));
                    }
                } else {
                    waitingTime.setText(context.getString(R.string.wait_for_x_min, minutesWait));
                }
                waitingTime.setVisibility(View.VISIBLE);
            }
        }

        //Display messages
        if (tripPoint.isCanceled()) {
            //Display warning
            container.findViewById(R.id.cancelled_warning_row).setVisibility(View.VISIBLE);
            //Strike through tripPoint
            plannedDepartureTime.setPaintFlags(plannedDepartureTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView departureStationName = (TextView) container.findViewById(R.id.departure_station_name);
            departureStationName.setPaintFlags(departureStationName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            plannedArrivalTime.setPaintFlags(plannedArrivalTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView arrivalStationName = (TextView) container.findViewById(R.id.arrival_station_name);
            arrivalStationName.setPaintFlags(arrivalStationName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            travelTime.setPaintFlags(travelTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
        // Rows below are only ever switched on, never off. A container reused for another trip
        // point keeps any rows shown earlier, so it should come fresh from its layout.
        if (tripPoint.isIncongested()) {
            //Display warning
            container.findViewById(R.id.congestion_warning_row).setVisibility(View.VISIBLE);
        }
        // The five blocks that follow share one pattern: join the list with newlines, with no
        // trailing newline, so ["A", "B"] becomes "A\nB". The row is shown only when the list is
        // non-null and non-empty.
        List<String> deviations = tripPoint.getFromDeviations();
        if (deviations != null && deviations.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                sb.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.from_deviation_text)).setText(sb);
            container.findViewById(R.id.from_deviation_row).setVisibility(View.VISIBLE);
        }

        deviations = tripPoint.getFromNotes();
        if (deviations != null && deviations.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                sb.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.from_note_text)).setText(sb);
            container.findViewById(R.id.from_note_row).setVisibility(View.VISIBLE);
        }
        deviations = tripPoint.getToDeviations();
        if (deviations != null && deviations.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                sb.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.to_deviation_text)).setText(sb);
            container.findViewById(R.id.to_deviation_row).setVisibility(View.VISIBLE);
        }
        deviations = tripPoint.getToNotes();
        if (deviations != null && deviations.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                sb.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.to_note_text)).setText(sb);
            container.findViewById(R.id.to_note_row).setVisibility(View.VISIBLE);
        }
        deviations = tripPoint.getDeviations();
        if (deviations != null && deviations.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deviations.size(); i++) {
                sb.append(deviations.get(i));
                if (i < deviations.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.deviation_text)).setText(sb);
            container.findViewById(R.id.deviation_row).setVisibility(View.VISIBLE);
        }
        List<String> notes = tripPoint.getNotes();
        if("Gange".equals(tripPoint.getTransportationType())) {
            // In case walking leg where departure point is equal to arrival point, add advice to find proper
            // destination manually.
            if (tripPoint.getPointName().equals(tripPoint.getPointDestinationName())) {
                // Adds the advice to the notes list only when it is not already there, so
                // rendering the same point again does not repeat it. This must run before the
                // notes are joined below.
                String findCorrectDestination = context.getString(R.string.find_correct_destination);
                if (!notes.contains(findCorrectDestination)) {
                    notes.add(findCorrectDestination);
                }
            }
        }
        if (notes != null && notes.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < notes.size(); i++) {
                sb.append(notes.get(i));
                if (i < notes.size() - 1) {
                    sb.append("\n");
                }
            }
            ((TextView) container.findViewById(R.id.note_text)).setText(sb);
            container.findViewById(R.id.note_row).setVisibility(View.VISIBLE);
        }

        // A ViewStub can be inflated only once, and it is replaced in the hierarchy by the
        // inflated view. This section is meant for a container that has not yet been rendered with
        // a booking.
        Booking booking = tripPoint.getBooking();
        if(booking != null ) {
            ViewStub bookingViewStub = container.findViewById(R.id.booking_stub);
            View bookingView = bookingViewStub.inflate();
            // Needs the holding fragment to be attached, because requireActivity throws otherwise;
            // BookingRender gets the activity's fragment manager.
            BookingRender.renderBooking(bookingView, booking, holdingFragment.requireActivity().getSupportFragmentManager());
        }
    }

    /**
     * Every caller here passes a non-null date, so the fallback to the current time is reached
     * only by other callers. The format pattern comes from the time_format resource and the
     * device's locale.
     */
    private String getFormattedTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        if (date != null) {
            return sdf.format(date);
        } else {
            return sdf.format(new Date());
        }
    }
    /**
     * Same pattern and fallback as getFormattedTime; renderLastUpdated always passes the current
     * time.
     */
    private String getFormatedDateForLastUpdated(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        if (date != null) {
            return sdf.format(date);
        } else {
            return sdf.format(new Date());
        }
    }


}
