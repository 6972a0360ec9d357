/*
 * Holds typed references to the views of the view_stop_details_trip layout, so callers reach them
 * without repeated lookups. An instance comes from inflate, which builds the layout and passes its
 * root to bind, or from bind called directly on an already-built root. bind looks up each required
 * child id in a fixed order. It either returns a binding with every view set or throws an
 * exception naming the first id it could not find, so a binding never holds a null view. All
 * references are fixed at construction, and the class keeps no other state.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.renderer.TripPointIconBar;

/**
 * Each public field is set once, in the private constructor, and only bind calls it, so all fields
 * come from the same root in one pass.
 */
public final class ViewStopDetailsTripBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root to LinearLayout, so a layout with a different
   * root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrivalStationName;

  /**
   * Points at the ViewStub as found at bind time; after ViewStub.inflate runs, the stub leaves the
   * hierarchy and this field still refers to the detached stub, not to the content that replaced
   * it.
   */
  @NonNull
  public final ViewStub bookingStub;

  @NonNull
  public final LinearLayout cancelledWarningRow;

  @NonNull
  public final LinearLayout congestionWarningRow;

  @NonNull
  public final TextView departureStationName;

  /**
   * The unprefixed deviation and note rows are views separate from the from- and to-prefixed ones;
   * each row is paired with its own text field, and bind requires every one of them to exist.
   */
  @NonNull
  public final LinearLayout deviationRow;

  @NonNull
  public final TextView deviationText;

  @NonNull
  public final LinearLayout fromDeviationRow;

  @NonNull
  public final TextView fromDeviationText;

  @NonNull
  public final LinearLayout fromNoteRow;

  @NonNull
  public final TextView fromNoteText;

  @NonNull
  public final LinearLayout noteRow;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView plannedArrivalTime;

  @NonNull
  public final TextView plannedDepartureTime;

  @NonNull
  public final TextView realtimeArrivalTime;

  @NonNull
  public final TextView realtimeDepartureTime;

  @NonNull
  public final TextView showRouteDetails;

  @NonNull
  public final LinearLayout stopDetailsHeadlineLayout;

  /**
   * Typed as TripPointIconBar; if the layout puts another class at stop_details_icon_bar, the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TripPointIconBar stopDetailsIconBar;

  @NonNull
  public final LinearLayout toDeviationRow;

  @NonNull
  public final TextView toDeviationText;

  @NonNull
  public final LinearLayout toNoteRow;

  @NonNull
  public final TextView toNoteText;

  @NonNull
  public final TextView traveltime;

  @NonNull
  public final TextView tripPointLineDestination;

  @NonNull
  public final ImageView tripPointTransportationTypeImage;

  @NonNull
  public final TextView waitingtime;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument;
   * arguments are positional, and swapping two of the same type would compile but wire the wrong
   * views.
   */
  private ViewStopDetailsTripBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arrivalStationName, @NonNull ViewStub bookingStub,
      @NonNull LinearLayout cancelledWarningRow, @NonNull LinearLayout congestionWarningRow,
      @NonNull TextView departureStationName, @NonNull LinearLayout deviationRow,
      @NonNull TextView deviationText, @NonNull LinearLayout fromDeviationRow,
      @NonNull TextView fromDeviationText, @NonNull LinearLayout fromNoteRow,
      @NonNull TextView fromNoteText, @NonNull LinearLayout noteRow, @NonNull TextView noteText,
      @NonNull TextView plannedArrivalTime, @NonNull TextView plannedDepartureTime,
      @NonNull TextView realtimeArrivalTime, @NonNull TextView realtimeDepartureTime,
      @NonNull TextView showRouteDetails, @NonNull LinearLayout stopDetailsHeadlineLayout,
      @NonNull TripPointIconBar stopDetailsIconBar, @NonNull LinearLayout toDeviationRow,
      @NonNull TextView toDeviationText, @NonNull LinearLayout toNoteRow,
      @NonNull TextView toNoteText, @NonNull TextView traveltime,
      @NonNull TextView tripPointLineDestination,
      @NonNull ImageView tripPointTransportationTypeImage, @NonNull TextView waitingtime) {
    this.rootView = rootView;
    this.arrivalStationName = arrivalStationName;
    this.bookingStub = bookingStub;
    this.cancelledWarningRow = cancelledWarningRow;
    this.congestionWarningRow = congestionWarningRow;
    this.departureStationName = departureStationName;
    this.deviationRow = deviationRow;
    this.deviationText = deviationText;
    this.fromDeviationRow = fromDeviationRow;
    this.fromDeviationText = fromDeviationText;
    this.fromNoteRow = fromNoteRow;
    this.fromNoteText = fromNoteText;
    this.noteRow = noteRow;
    this.noteText = noteText;
    this.plannedArrivalTime = plannedArrivalTime;
    this.plannedDepartureTime = plannedDepartureTime;
    this.realtimeArrivalTime = realtimeArrivalTime;
    this.realtimeDepartureTime = realtimeDepartureTime;
    this.showRouteDetails = showRouteDetails;
    this.stopDetailsHeadlineLayout = stopDetailsHeadlineLayout;
    this.stopDetailsIconBar = stopDetailsIconBar;
    this.toDeviationRow = toDeviationRow;
    this.toDeviationText = toDeviationText;
    this.toNoteRow = toNoteRow;
    this.toNoteText = toNoteText;
    this.traveltime = traveltime;
    this.tripPointLineDestination = tripPointLineDestination;
    this.tripPointTransportationTypeImage = tripPointTransportationTypeImage;
    this.waitingtime = waitingtime;
  }

  /**
   * Returns the root passed to bind, narrowed to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout with no parent, so no parent layout params apply and nothing is attached;
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ViewStopDetailsTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout params and inflate returns the layout's own root, not the parent, for bind to use. When
   * attachToParent is true, parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static ViewStopDetailsTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_stop_details_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already built from this layout; fails if any one of the required ids is
   * absent below rootView.
   */
  @NonNull
  public static ViewStopDetailsTripBinding bind(@NonNull View rootView) {
    // Written before each lookup, so when the block is left early it still holds the id that
    // failed.
    int id;
    // A break skips the return inside this labeled block and falls through to the error path; if
    // every check passes the method returns here, so the code after the block runs only for a
    // missing view.
    missingId: {
      // Checks run in this fixed order, so when several ids are missing, only the first in this
      // order, e.g. arrival_station_name before booking_stub, appears in the exception.
      id = R.id.arrival_station_name;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // generic result is cast to TextView on assignment.
      TextView arrivalStationName = ViewBindings.findChildViewById(rootView, id);
      if (arrivalStationName == null) {
        break missingId;
      }

      id = R.id.booking_stub;
      // If the stub has already been replaced by its inflated content and nothing else carries
      // booking_stub, this returns null and bind throws for that id.
      ViewStub bookingStub = ViewBindings.findChildViewById(rootView, id);
      if (bookingStub == null) {
        break missingId;
      }

      id = R.id.cancelled_warning_row;
      LinearLayout cancelledWarningRow = ViewBindings.findChildViewById(rootView, id);
      if (cancelledWarningRow == null) {
        break missingId;
      }

      id = R.id.congestion_warning_row;
      LinearLayout congestionWarningRow = ViewBindings.findChildViewById(rootView, id);
      if (congestionWarningRow == null) {
        break missingId;
      }

      id = R.id.departure_station_name;
      TextView departureStationName = ViewBindings.findChildViewById(rootView, id);
      if (departureStationName == null) {
        break missingId;
      }

      id = R.id.deviation_row;
      LinearLayout deviationRow = ViewBindings.findChildViewById(rootView, id);
      if (deviationRow == null) {
        break missingId;
      }

      id = R.id.deviation_text;
      TextView deviationText = ViewBindings.findChildViewById(rootView, id);
      if (deviationText == null) {
        break missingId;
      }

      id = R.id.from_deviation_row;
      LinearLayout fromDeviationRow = ViewBindings.findChildViewById(rootView, id);
      if (fromDeviationRow == null) {
        break missingId;
      }

      id = R.id.from_deviation_text;
      TextView fromDeviationText = ViewBindings.findChildViewById(rootView, id);
      if (fromDeviationText == null) {
        break missingId;
      }

      id = R.id.from_note_row;
      LinearLayout fromNoteRow = ViewBindings.findChildViewById(rootView, id);
      if (fromNoteRow == null) {
        break missingId;
      }

      id = R.id.from_note_text;
      TextView fromNoteText = ViewBindings.findChildViewById(rootView, id);
      if (fromNoteText == null) {
        break missingId;
      }

      id = R.id.note_row;
      LinearLayout noteRow = ViewBindings.findChildViewById(rootView, id);
      if (noteRow == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.planned_arrival_time;
      TextView plannedArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (plannedArrivalTime == null) {
        break missingId;
      }

      id = R.id.planned_departure_time;
      TextView plannedDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (plannedDepartureTime == null) {
        break missingId;
      }

      id = R.id.realtime_arrival_time;
      TextView realtimeArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (realtimeArrivalTime == null) {
        break missingId;
      }

      id = R.id.realtime_departure_time;
      TextView realtimeDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (realtimeDepartureTime == null) {
        break missingId;
      }

      id = R.id.show_route_details;
      TextView showRouteDetails = ViewBindings.findChildViewById(rootView, id);
      if (showRouteDetails == null) {
        break missingId;
      }

      id = R.id.stop_details_headline_layout;
      LinearLayout stopDetailsHeadlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopDetailsHeadlineLayout == null) {
        break missingId;
      }

      id = R.id.stop_details_icon_bar;
      // Same lookup pattern; only the target type differs, so a view of another class here raises
      // ClassCastException rather than the missing-id error.
      TripPointIconBar stopDetailsIconBar = ViewBindings.findChildViewById(rootView, id);
      if (stopDetailsIconBar == null) {
        break missingId;
      }

      id = R.id.to_deviation_row;
      LinearLayout toDeviationRow = ViewBindings.findChildViewById(rootView, id);
      if (toDeviationRow == null) {
        break missingId;
      }

      id = R.id.to_deviation_text;
      TextView toDeviationText = ViewBindings.findChildViewById(rootView, id);
      if (toDeviationText == null) {
        break missingId;
      }

      id = R.id.to_note_row;
      LinearLayout toNoteRow = ViewBindings.findChildViewById(rootView, id);
      if (toNoteRow == null) {
        break missingId;
      }

      id = R.id.to_note_text;
      TextView toNoteText = ViewBindings.findChildViewById(rootView, id);
      if (toNoteText == null) {
        break missingId;
      }

      id = R.id.traveltime;
      TextView traveltime = ViewBindings.findChildViewById(rootView, id);
      if (traveltime == null) {
        break missingId;
      }

      id = R.id.trip_point_line_destination;
      TextView tripPointLineDestination = ViewBindings.findChildViewById(rootView, id);
      if (tripPointLineDestination == null) {
        break missingId;
      }

      id = R.id.trip_point_transportation_type_image;
      ImageView tripPointTransportationTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (tripPointTransportationTypeImage == null) {
        break missingId;
      }

      id = R.id.waitingtime;
      TextView waitingtime = ViewBindings.findChildViewById(rootView, id);
      if (waitingtime == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a wrong root type gives
      // ClassCastException, not a missing-id message.
      return new ViewStopDetailsTripBinding((LinearLayout) rootView, arrivalStationName,
          bookingStub, cancelledWarningRow, congestionWarningRow, departureStationName,
          deviationRow, deviationText, fromDeviationRow, fromDeviationText, fromNoteRow,
          fromNoteText, noteRow, noteText, plannedArrivalTime, plannedDepartureTime,
          realtimeArrivalTime, realtimeDepartureTime, showRouteDetails, stopDetailsHeadlineLayout,
          stopDetailsIconBar, toDeviationRow, toDeviationText, toNoteRow, toNoteText, traveltime,
          tripPointLineDestination, tripPointTransportationTypeImage, waitingtime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, e.g. ending in
    // id/booking_stub, and throws Resources.NotFoundException if rootView's resources don't know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller sees Missing required view with ID: followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
