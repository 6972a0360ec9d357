package no.priteria.routeplanner.common.renderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.RouteDetailsActivity;
import no.priteria.routeplanner.common.listener.onclick.ShowBusStopActivityClickListener;
import no.priteria.routeplanner.common.util.DimensionUtil;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.Booking;
import no.priteria.routeplanner.model.Note;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;

/**
 * Renders a route's stop points, notes and header. The first highlighted point is remembered, and
 * renderRouteInfo scrolls to it.
 */
public class RouteDetailRenderer extends Renderer {

    /** This view is used if set for automatic scroll to. */
    private View fromView = null;

    protected ImageLoader imageLoader;

    public RouteDetailRenderer(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance(context);
    }

    public void renderRouteDetailPoint(AppCompatActivity activity, final LayoutInflater layoutInflater, final LinearLayout linearLayout,
                                       RouteDetailPoint routeDetailPoint,
                                       boolean highlighted,
                                       boolean showStopNotes,
                                       ShowBusStopActivityClickListener clickListener) {
        // The view is inflated with a null parent, so its root layout params from the XML are not
        // applied until it is added.
        View view = layoutInflater.inflate(R.layout.view_route_detail_point, null);

        view.setOnClickListener(clickListener);

        TextView timeView = (TextView) view.findViewById(R.id.route_detail_point_time);
        timeView.setText(getFormattedTime(routeDetailPoint.getDate()));

        TextView realtimeTextView = (TextView) view.findViewById(R.id.route_detail_point_realtime);
        if (routeDetailPoint.getRealtimeDate() != null) {
            realtimeTextView.setText(getFormattedTime(routeDetailPoint.getRealtimeDate()));
            realtimeTextView.setVisibility(View.VISIBLE);
            // When a real-time value exists, the scheduled time stays visible but is struck
            // through. The flag is OR-ed in so existing paint flags are kept.
            timeView.setPaintFlags(timeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView stopNameTextView = (TextView) view.findViewById(R.id.route_detail_point_name);
        stopNameTextView.setText(routeDetailPoint.getStationName());

        // Set highlight
        if (highlighted) {
            realtimeTextView.setTextSize(20);
            realtimeTextView.setTypeface(null, Typeface.BOLD);
            timeView.setTextSize(20);
            timeView.setTypeface(null, Typeface.BOLD);
            stopNameTextView.setTextSize(20);
            stopNameTextView.setTypeface(null, Typeface.BOLD);
            // Only the first highlighted point is kept as the scroll target. Later highlighted
            // points do not replace it.
            if (fromView == null) {
                fromView = view;
            }
        }
        List<Note> notes = routeDetailPoint.getRoutePointNotes();
        if (notes == null) {
            notes = new ArrayList<>();
        }
        // Notes inserted at index 0 are ordered congestion, cancellation, then the point's own
        // notes. Boarding warnings are appended last. The list from getRoutePointNotes() is
        // mutated when it is non-null.
        if (routeDetailPoint.isCancelled()) {
            stopNameTextView.setPaintFlags(stopNameTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            timeView.setPaintFlags(timeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            notes.add(0, new Note(context.getString(R.string.cancellation), "situation"));
        }
        if (routeDetailPoint.isCongested()) {
            notes.add(0, new Note(context.getString(R.string.congestion), "situation"));
        }

        // Warn user explicitly of points that are arrived at but not departed from, and vice versa
        if (!showStopNotes) {
            // A missing departure date means no boarding. Otherwise a missing arrival date means
            // no alighting. Only one warning is ever added.
            if (routeDetailPoint.getDepartureDate() == null) {
                notes.add(new Note(context.getString(R.string.no_boarding), "note"));
            } else if (routeDetailPoint.getArrivalDate() == null) {
                notes.add(new Note(context.getString(R.string.no_alighting), "note"));
            }
        }

        if (!notes.isEmpty() || routeDetailPoint.getBooking() != null) {
            LinearLayout viewNoteRoot = view.findViewById(R.id.route_detail_point_notes);

            // Draw notes for this station
            for (Note note : notes) {
                renderPointNote(note, viewNoteRoot);
            }
            if (routeDetailPoint.getBooking() != null) {
                renderBooking(activity, viewNoteRoot, routeDetailPoint.getBooking());
            }
        }

        // add route detail point to view
        linearLayout.addView(view);
    }

    public void renderBooking(AppCompatActivity activity, LinearLayout linearLayout, Booking booking) {
        View view = View.inflate(linearLayout.getContext(), R.layout.booking_item, null);
        BookingRender.renderBooking(view, booking, activity.getSupportFragmentManager());
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_note_background));
        // Left and bottom padding are converted from dp. Top and right padding keep the layout's
        // values.
        view.setPadding(DimensionUtil.convertDpToPx(16), view.getPaddingTop(), view.getPaddingRight(), DimensionUtil.convertDpToPx(4));
        linearLayout.addView(view);
    }

    private void renderPointNote(Note note, LinearLayout viewLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_note, viewLayout, false);
        TextView noteText = (TextView) view.findViewById(R.id.view_note_text);
        noteText.setText(note.getText());

        LinearLayout noteContainer = (LinearLayout) view.findViewById(R.id.trip_point_transportation_type_container);
        noteContainer.setBackgroundColor(Color.TRANSPARENT);
        // These padding values are raw pixels, not dp.
        noteContainer.setPadding(8, 0, 8, 8);

        if ("situation".equalsIgnoreCase(note.getType())) {
            View imageView = view.findViewById(R.id.view_note_warn_icon);
            imageView.setVisibility(View.VISIBLE);
            noteText.setTextColor(context.getResources().getColor(R.color.note_warn));

        } else {
            View imageView = view.findViewById(R.id.view_note_info_icon);
            imageView.setVisibility(View.VISIBLE);
            noteText.setTextColor(context.getResources().getColor(R.color.note_info));
        }

        viewLayout.addView(view);

    }

    public void renderNote(final LayoutInflater layoutInflater, final LinearLayout linearLayout, Note note) {
        View view = layoutInflater.inflate(R.layout.view_note, null);

        TextView noteText = (TextView) view.findViewById(R.id.view_note_text);
        noteText.setText(note.getText());

        // The type comparison ignores case. Any type other than "situation", including null, gets
        // the info styling.
        if ("situation".equalsIgnoreCase(note.getType())) {
            View imageView = view.findViewById(R.id.view_note_warn_icon);
            imageView.setVisibility(View.VISIBLE);
            noteText.setTextColor(context.getResources().getColor(R.color.note_warn));

        } else {
            View imageView = view.findViewById(R.id.view_note_info_icon);
            imageView.setVisibility(View.VISIBLE);
            noteText.setTextColor(context.getResources().getColor(R.color.main_note_text));
        }

        // add note to view
        linearLayout.addView(view);
    }

    public void renderRouteInfo(RouteDetailsActivity routeDetailsActivity, RouteDetailResult route) {
        final ImageView imageView = (ImageView) routeDetailsActivity.findViewById(R.id.route_details_type_image);
        imageLoader.displayImage(routeDetailsActivity, route.getTransportIcon(), imageView);

        final TextView routeTextView = (TextView) routeDetailsActivity.findViewById(R.id.route_details_route);
        routeTextView.setText(getRouteInformation(route.getRoutename(), route.getDestination()));

        TextView dateTextView = (TextView) routeDetailsActivity.findViewById(R.id.route_details_date);
        dateTextView.setText(getFormattedDate(route.getDeparture()));

        // Each timestamp is truncated to whole minutes before subtracting. For example, 10:00:50
        // to 10:05:10 gives 5 minutes, not 4.
        int travelMin = (int) ((route.getArrival().getTime() / 60000) - (route.getDeparture().getTime() / 60000));

        TextView metaDataTextView = (TextView) routeDetailsActivity.findViewById(R.id.route_detail_metadata);
        metaDataTextView.setText(getTravelTimeString(travelMin) + getTravelStopsString(route.getRouteDetailPoints().size())
                + getTravelTransporterString(route.getFareProductCategory()));

        final ScrollView routeDetailScrollView = (ScrollView) routeDetailsActivity.findViewById(R.id.view_route_detail_scroll_view);

        routeDetailsActivity.findViewById(R.id.route_details_header).setVisibility(View.VISIBLE);

        // Scroll so that the highlighted point is in view
        routeDetailScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (fromView != null) {
                    // Scrolls so that half a row's height shows above the highlighted point. For
                    // example, bottom 900 and height 100 give scrollY 750.
                    int scrollY = fromView.getBottom() - Math.round(fromView.getHeight() * 1.5f);
                    routeDetailScrollView.scrollTo(0, scrollY);
                }
            }
        });
    }

    /**
     * Helper method that transforms the date according to the formatting from string resource defined in string.xml and returns the corresponding String.
     *
     * @param date The date to transform.
     * @return The formatted date string.
     */
    protected String getFormattedDate(Date date) {
        if (date != null) {
            return DateFormat.format(context.getString(R.string.date_format), date).toString();
        } else {
            return DateFormat.format(context.getString(R.string.date_format), new Date()).toString();
        }
    }

    /**
     * Helper method that transforms the date according to the formatting from string resource defined in string.xml and returns the corresponding String.
     *
     * @param date The date to transform.
     * @return The formatted date string.
     */
    protected String getFormattedTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());

        if (date != null) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(new Date());
        }
    }

    /**
     * Helper method that returns information about the route as a String
     *
     * @param routeMetaData The name of the route.
     * @param headingSign   The destination of the route.
     * @return The route information string.
     */
    private String getRouteInformation(String routeMetaData, String headingSign) {
        return routeMetaData + " " + String.format(context.getString(R.string.towards_stop), headingSign) + ", ";
    }

    /**
     * Helper method that returns information about the route transporter as a String
     *
     * @param fareProductCategory The route transporter
     * @return The route transporter string.
     */
    private String getTravelTransporterString(String fareProductCategory) {
        return String.format(context.getString(R.string.route_transporter), fareProductCategory);
    }

    /**
     * Helper method that calculates the stops in the route and returns this information as a String
     *
     * @param stopCount The the total number of stops along the route.
     * @return The travel stop string.
     */
    private String getTravelStopsString(int stopCount) {
        // Any count of 1 or less, including 0, uses the singular "stop" string.
        if (stopCount > 1) {
            return " " + stopCount + " " + context.getString(R.string.stops) + ". ";
        } else {
            return " " + stopCount + " " + context.getString(R.string.stop) + ". ";
        }
    }

    /**
     * Helper method that calculates the travel time in the route and returns this information as a String.
     *
     * @param travelTimeInMin The difference between departure time and arrival time in the route in minutes.
     * @return The travel time string.
     */
    private String getTravelTimeString(int travelTimeInMin) {
        // From 60 minutes on, the time splits into hours and minutes, for example 135 gives 2
        // hours and 15 min. The plural form is chosen by the hour count.
        if (travelTimeInMin > 59) {
            int hours = travelTimeInMin / 60;
            int minutes = travelTimeInMin % 60;
            return context.getResources().getQuantityString(R.plurals.trip_travel_time_x_hours_and_y_min, hours, hours, minutes);
        } else {
            return String.format(context.getString(R.string.trip_travel_time_min), travelTimeInMin);
        }
    }
}
