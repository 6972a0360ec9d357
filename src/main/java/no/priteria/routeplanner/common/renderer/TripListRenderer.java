/*
 * Fills the views of a trip list page: a header with from/to text and optional advanced-option
 * lines, a footer showing the current time, and one row per trip. renderTrip picks a layout from
 * the trip's runtime type. Separator rows show a header string, NoTripFound gets a fixed layout,
 * and ordinary trips get times, duration, change count, price, status icons and strike-through
 * when cancelled. The legs of an ordinary trip become bullets that
 * createTransportationViewForTrips packs into rows, starting a new row when the next bullet would
 * reach the width left beside the warning icon. Times use the time_format string resource with the
 * default locale.
 */
package no.priteria.routeplanner.common.renderer;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.NoTripFound;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;
import no.priteria.routeplanner.model.TripSearchResult;
import no.priteria.routeplanner.model.TripSeparator;

/**
 * Set up the views for a TripList page.
 */
public class TripListRenderer extends Renderer {

    /**
     * Class.toString gives "class " plus the fully qualified name, and that text serves as the log
     * tag for the duration-parsing warnings.
     */
    private static final String TAG = TripListRenderer.class.toString();

    public TripListRenderer(final Context context) {
        super(context);
    }

    /**
     * Sets up the header
     *
     * @param header Header view
     * @param trip   The trip result object
     */
    public void renderTripListHeader(final View header, final TripSearchResult trip) {

        // Fill in header
        final TextView tripHeaderTop = (TextView) header.findViewById(R.id.trip_header_from);
        final TextView tripHeaderBottom = (TextView) header.findViewById(R.id.trip_header_to);

        tripHeaderTop.setText(String.format(context.getString(R.string.trip_selector_from), trip.getFrom()));
        tripHeaderBottom.setText(context.getString(R.string.trip_selector_to, trip.getTo()));

        // The advanced section is filled and made visible only when the search has advanced
        // options; otherwise the layout's own visibility is left untouched.
        if (trip.getTripSearch().hasAdvancedOptions()) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout advancedOptionsLayout = (LinearLayout) header.findViewById(R.id.trip_header_advanced_options);
            // Clearing first keeps a re-render of the same header from stacking duplicate option
            // lines.
            advancedOptionsLayout.removeAllViews();
            final SearchOptions advancedOptions = trip.getAdvancedOptions();
            if (!advancedOptions.getTransportTypes().isEmpty()) {
                final List<String> typeNames = new ArrayList<>();
                for (final String type : advancedOptions.getTransportTypes()) {
                    // Each transport type code is turned into a display name through DataManager;
                    // the names are then joined with ", " after the label.
                    typeNames.add(DataManager.getInstance().getTransportationType(context, type));
                }
                addAdvancedOptionLine(
                        inflater,
                        advancedOptionsLayout,
                        context.getString(R.string.transport_types) + ": " + TextUtils.join(", ", typeNames));
            }
            // Any non-zero transfer time adds one fixed line; the time value itself is not shown.
            if (advancedOptions.getTransferTime() != 0) {
                addAdvancedOptionLine(
                        inflater,
                        advancedOptionsLayout,
                        context.getString(R.string.transfer_time_extra));
            }
            if (!advancedOptions.getLines().isEmpty()) {
                StringBuilder linesBuilder = new StringBuilder();
                if (!advancedOptions.getLines().isEmpty()) {
                    // The plural form is chosen by the number of lines, so two lines give the
                    // plural label followed by ": " and both lines joined with ", ".
                    linesBuilder
                            .append(context.getResources().getQuantityString(R.plurals.lines, advancedOptions.getLines().size()));
                    linesBuilder.append(": ");
                    linesBuilder.append(TextUtils.join(", ", advancedOptions.getLines()));
                }
                addAdvancedOptionLine(
                        inflater,
                        advancedOptionsLayout,
                        linesBuilder.toString());
            }
            // The layout is shown even if none of the three conditions added a line, in which case
            // it stays empty.
            advancedOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addAdvancedOptionLine(final LayoutInflater inflater,
                                       final LinearLayout advancedOptionsLayout,
                                       final String option) {
        // Inflating with attachToRoot false lets the parent supply layout params, and the inflated
        // root is itself the TextView, so it is added explicitly before its text is set.
        final TextView tripAdvancedLayout = (TextView) inflater.inflate(R.layout.view_trip_advanced, advancedOptionsLayout, false);
        advancedOptionsLayout.addView(tripAdvancedLayout);
        tripAdvancedLayout.setText(option);
    }

    /**
     * Sets up the footer
     *
     * @param footer Footer view
     */
    public void renderLastUpdated(final View footer) {
        // The footer view passed in must itself be a TextView, or the cast throws.
        final TextView lastUpdated = (TextView) footer;
        // The time shown is the moment of rendering, and the formatted string is parsed as HTML so
        // that markup in the resource is rendered.
        final String lastUpdatedString = String.format(context.getString(R.string.last_updated),
                getFormatedDateForLastUpdated(new Date()));
        lastUpdated.setText(Html.fromHtml(lastUpdatedString));

    }

    /**
     * Configures and renders a trip view.
     *
     * @param convertView returned as is when trip is <code>null</code>
     * @param trip        The trip to display
     * @param parent      The parent view
     * @param inflater    The inflater
     * @return A view object showing the provided trip object
     */
    public View renderTrip(final View convertView,
                           final Trip trip,
                           final ViewGroup parent,
                           final LayoutInflater inflater) {

        View row = convertView;

        // A null trip returns convertView unchanged, which may itself be null; every other case
        // inflates a fresh row and never reuses convertView.
        if (trip == null) {
            return row;
        }

        if (trip instanceof TripSeparator) {
            final TripSeparator tripSeparator = (TripSeparator) trip;
            row = inflater.inflate(R.layout.list_item_section, parent, false);
            // Separator rows drop their click and long-click handling so that they do not respond
            // as trips do.
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            row.setLongClickable(false);

            final TextView timeDate = (TextView) row.findViewById(R.id.time_date);
            timeDate.setText(tripSeparator.getHeader());
        } else if (trip instanceof NoTripFound) {
            row = inflater.inflate(R.layout.view_no_departures, parent, false);

        } else {
            row = inflater.inflate(R.layout.list_item_three_lines, parent,
                    false);

            row.findViewById(R.id.flex_top_label).setVisibility(trip.isFlex() ? View.VISIBLE : View.GONE);

            String traveltimeWithMinuts = "";

            // The travel time text is only built when there is a departure date, and it stays
            // empty if the duration string is not an integer.
            if (trip.getDepartureDate() != null) {
                try {
                    final int traveltime = Integer.parseInt(trip.getDurationInMinutes());

                    // For example, 135 minutes gives hours 2 and minutes 15 for the
                    // hours-and-minutes string, while 59 or fewer use the minutes-only string.
                    if (traveltime > 59) {
                        final int hours = traveltime / 60;
                        final int minutes = traveltime % 60;


                        traveltimeWithMinuts = context.getResources().getString(R.string.trip_selector_heading_traveltime, hours, minutes);
                    } else {

                        traveltimeWithMinuts = context.getResources().getString(R.string.trip_selector_heading_traveltime_min, traveltime);
                    }
                } catch (final NumberFormatException e) {
                    // Handle format exception
                    Log.w(TAG,"An error occurred",e);
                }
            }

            final TextView tripAltStart = (TextView) row.findViewById(R.id.trip_alt_start);
            if (trip.getDepartureDate() != null) {
                // When the departure date is null, the start/end label keeps whatever the layout
                // gave it.
                final DateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
                final String start = dateFormat.format(trip.getDepartureDate());
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(trip.getDepartureDate());
                // The end time is departure plus duration in minutes, so 10:50 plus 25 shows
                // 11:15; a non-numeric duration leaves the label empty, as the travel time above.
                try {
                    calendar.add(Calendar.MINUTE, Integer.parseInt(trip.getDurationInMinutes()));
                    final String stop = dateFormat.format(calendar.getTime());
                    tripAltStart.setText(start + " - " + stop);
                } catch (final NumberFormatException e) {
                    Log.w(TAG, "An error occurred", e);
                }
            }


            // The price header is hidden together with the price itself further down, so a row
            // without fare information shows neither.
            if (!trip.hasFareInformation()) {
                row.findViewById(R.id.trip_alt_header_price).setVisibility(View.GONE);
            }

            final TextView tripAltTravelDuration = (TextView) row.findViewById(R.id.trip_alt_travel_duration);
            tripAltTravelDuration.setText(traveltimeWithMinuts);

            final TextView numChanges = (TextView) row.findViewById(R.id.trip_alt_num_changes);
            // Zero changes are shown as "-" rather than "0".
            numChanges.setText(trip.getChangeCount() == 0 ? "-" : ("" + trip.getChangeCount()));


            final TextView tripAltPrice = (TextView) row
                    .findViewById(R.id.trip_alt_price);

            if (trip.hasFareInformation()) {
                // A fare of "0" shows "-", and any other fare gets ",-" appended, so "45" becomes
                // "45,-".
                tripAltPrice.setText(!trip.getTripFare().getFare().equals("0") ? trip.getTripFare().getFare() + ",-" : "-");
            } else {
                row.findViewById(R.id.trip_alt_price).setVisibility(View.GONE);
            }

            // The warning icon takes precedence: note and booking icons only appear when there are
            // no deviations, cancellations or congestions.
            if (trip.hasDeviations() || trip.hasCancellations() || trip.hasCongestions()) {
                row.findViewById(R.id.image_warning).setVisibility(View.VISIBLE);
            } else {

                if (trip.hasNotes()) {
                    row.findViewById(R.id.image_note).setVisibility(View.VISIBLE);
                }
                if (trip.hasBooking()) {
                    row.findViewById(R.id.image_booking).setVisibility(View.VISIBLE);
                }
            }

            if (trip.hasCancellations()) {
                // The strike-through flag is OR'ed into the existing paint flags so that other
                // flags on the text are kept.
                tripAltStart.setPaintFlags(tripAltStart.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tripAltTravelDuration
                        .setPaintFlags(tripAltTravelDuration.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                numChanges
                        .setPaintFlags(numChanges.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                tripAltPrice.setPaintFlags(tripAltPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            createTransportationViewForTrips(row, trip.getTripPointList(), inflater);
        }
        return row;
    }

    private void createTransportationViewForTrips(final View row,
                                                  final List<TripPoint> tripList,
                                                  final LayoutInflater inflater) {
        // Bullets go into horizontal row layouts, and each completed row is stacked in this
        // column.
        final LinearLayout tripPointsColumnLayout = (LinearLayout) row.findViewById(R.id.trip_points_column);

        final ImageLoader imageLoader = ImageLoader.getInstance(context);

        LinearLayout tripPointsRowLayout = (LinearLayout) inflater.inflate(R.layout.trip_points_row, tripPointsColumnLayout, false);
        // The width is computed once per trip row and is the limit each row of bullets is measured
        // against.
        final int availableWidth = calcluateAvailableWidth(row);

        // This tracks the separator of the most recently added bullet, so that only the trailing
        // one can be hidden after the loop.
        View lastSeparator = null;

        for (final TripPoint tripPoint : tripList) {
            // Only point types 1 and 2 are shown as bullets
            if (TMConstants.POINT_TYPE_START == tripPoint.getPointType() ||
                    TMConstants.POINT_TYPE_CHANGE == tripPoint.getPointType()) {
                final View tripPointView = inflater.inflate(R.layout.view_trip_point, tripPointsColumnLayout, false);
                final ImageView transportImage = (ImageView) tripPointView.findViewById(R.id.trip_point_transportation_type_image);
                // The icon URL comes from getTransportIconUrl, and the monitored flag of the point
                // is passed on to the loader.
                imageLoader.displayImage(context, getTransportIconUrl(tripPoint), transportImage, true,true, tripPoint.isMonitored());

                final String transportationType = tripPoint.getTransportationType();
                final TextView linenumberTextView = (TextView) tripPointView.findViewById(R.id.trip_point_text);
                // Walking legs ("Gange") hide the line number text, while all other types show
                // their line number.
                if (!"Gange".equals(transportationType)) {
                    linenumberTextView.setText(tripPoint.getLineNo());
                } else {
                    linenumberTextView.setVisibility(View.GONE);
                }
                if (CommonInfo.getInstance().getApplicationFeatures().enableDepartureDetails()) {
                    setupDurationLabel(tripPoint, tripPointView);
                }

                lastSeparator = tripPointView.findViewById(R.id.trip_point_separator);

                tripPointsRowLayout.addView(tripPointView);
                // Measuring with UNSPECIFIED gives the row's natural width including the bullet
                // just added.
                tripPointsRowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // With 1000 px available, a row that measures 1010 px after adding a bullet loses
                // that bullet, is committed to the column, and a fresh row starts with the bullet.
                if (tripPointsRowLayout.getMeasuredWidth() >= availableWidth) {
                    tripPointsRowLayout.removeView(tripPointView);
                    tripPointsColumnLayout.addView(tripPointsRowLayout);
                    tripPointsRowLayout = (LinearLayout) inflater.inflate(R.layout.trip_points_row, tripPointsColumnLayout, false);
                    tripPointsRowLayout.addView(tripPointView);
                }
            }
        }

        if (null != lastSeparator) {
            lastSeparator.setVisibility(View.GONE);
        }
        // The last row is only added if it holds bullets, so a trip with no start or change points
        // leaves the column empty.
        if (tripPointsRowLayout.getChildCount() > 0) {
            tripPointsColumnLayout.addView(tripPointsRowLayout);
        }
    }

    /**
     * Walking legs show their duration in minutes, while other legs show a departure time,
     * preferring real time.
     */
    private void setupDurationLabel(final TripPoint tripPoint, final View tripPointView) {
        final TextView durationLabel = (TextView) tripPointView.findViewById(R.id.trip_point_transportation_duration_label);
        durationLabel.setVisibility(View.VISIBLE);
        if ("Gange".equals(tripPoint.getTransportationType())) {
            final Date departureDate = tripPoint.getDepartureDate();
            // Each timestamp is truncated to whole minutes before subtracting, so a departure at
            // 10:05:50 and an arrival at 10:12:10 give 12 - 5 = 7 minutes.
            final long calculation = (tripPoint.getArrivalDate().getTime() / (60 * 1000) - departureDate
                    .getTime() / (60 * 1000));
            final int duration = (int) calculation;
            // A zero or negative duration hides the label instead of showing "0 min".
            if (duration > 0) {
                durationLabel.setText(context.getString(R.string.trip_selector_heading_min_without_time, duration));
            } else {
                durationLabel.setText(" ");
                durationLabel.setVisibility(View.GONE);
            }
        } else {
            // A real-time departure is shown in the monitored color; otherwise the planned time is
            // shown in the default color, and a null planned time becomes " ".
            if (tripPoint.getRealtimeDepartureDate() != null) {

                durationLabel.setText(getFormattedTime(tripPoint.getRealtimeDepartureDate()));
                durationLabel.setTextColor(ContextCompat.getColor(context, R.color.monitored));
            } else {
                durationLabel.setText(getFormattedTime(tripPoint.getDepartureDate()));
            }
        }
    }

    /**
     * This is public and non-final, so a subclass can supply a different icon URL for each point.
     */
    public String getTransportIconUrl(TripPoint tripPoint) {
        return tripPoint.getInverseIconUrl();
    }

    /**
     * Estimate the available width in pixels as the screen width minus the
     * width of the warning icon.
     *
     * @param row the given view row
     * @return the width available for transportation point bullets
     */
    protected int calcluateAvailableWidth(final View row) {
        // This is the full display width, not the row's own width, so any padding or margins of
        // the row are not subtracted.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View alertView = row.findViewById(R.id.image_warning);
        alertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return screenWidth - alertView.getMeasuredWidth();
    }

    /**
     * Returns a formatted date for the "Updated xx:xx" string in the
     * list footer.
     *
     * @param date The date object
     * @return a formatted date for the "Updated xx:xx" string
     */
    protected String getFormatedDateForLastUpdated(final Date date) {
        // A null date falls back to the current time, so the result is never empty.
        final DateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());

        if (date != null) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(new Date());
        }
    }

    /**
     * @param when the departure date
     * @return the departure time
     */
    private String getFormattedTime(final Date when) {
        // A null date yields a single space rather than an empty string.
        if (when == null) {
            return " ";
        }
        final DateFormat timeDf = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        return timeDf.format(when);
    }

}
