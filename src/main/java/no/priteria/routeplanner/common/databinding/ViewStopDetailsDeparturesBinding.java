/*
 * Binds the stop-details departure layout's root LinearLayout and fifteen named descendants,
 * including a ViewStub and two ImageViews, to typed final fields. inflate creates the tree and
 * bind resolves every id in the order listed in its body, calling the private constructor only
 * when all are found. The first missing id stops binding with a NullPointerException naming it, so
 * each field of a returned binding is non-null.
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

public final class ViewStopDetailsDeparturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub itself, not whatever it later inflates. ViewStub.inflate replaces the stub
   * in the hierarchy, so the inflated view must be taken from that call's return value.
   */
  @NonNull
  public final ViewStub bookingStub;

  @NonNull
  public final TextView departureStopName;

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
  public final ImageView imageTransportationType;

  @NonNull
  public final ImageView imageviewOccupancyIndicator;

  @NonNull
  public final LinearLayout noteRow;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView textDepartureTime;

  @NonNull
  public final TextView textRouteDestination;

  @NonNull
  public final View viewNoteSeparator;

  private ViewStopDetailsDeparturesBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bookingStub, @NonNull TextView departureStopName,
      @NonNull LinearLayout deviationRow, @NonNull TextView deviationText,
      @NonNull LinearLayout fromDeviationRow, @NonNull TextView fromDeviationText,
      @NonNull LinearLayout fromNoteRow, @NonNull TextView fromNoteText,
      @NonNull ImageView imageTransportationType, @NonNull ImageView imageviewOccupancyIndicator,
      @NonNull LinearLayout noteRow, @NonNull TextView noteText,
      @NonNull TextView textDepartureTime, @NonNull TextView textRouteDestination,
      @NonNull View viewNoteSeparator) {
    this.rootView = rootView;
    this.bookingStub = bookingStub;
    this.departureStopName = departureStopName;
    this.deviationRow = deviationRow;
    this.deviationText = deviationText;
    this.fromDeviationRow = fromDeviationRow;
    this.fromDeviationText = fromDeviationText;
    this.fromNoteRow = fromNoteRow;
    this.fromNoteText = fromNoteText;
    this.imageTransportationType = imageTransportationType;
    this.imageviewOccupancyIndicator = imageviewOccupancyIndicator;
    this.noteRow = noteRow;
    this.noteText = noteText;
    this.textDepartureTime = textDepartureTime;
    this.textRouteDestination = textRouteDestination;
    this.viewNoteSeparator = viewNoteSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStopDetailsDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStopDetailsDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false because inflate would otherwise return parent, and bind must
    // receive the new root.
    View root = inflater.inflate(R.layout.view_stop_details_departures, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStopDetailsDeparturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is reassigned before every lookup, so on break it names the first absent view. For
    // example, if note_row and note_text are both absent, the first ten lookups succeed, the break
    // happens with id equal to R.id.note_row, and only note_row is reported.
    missingId: {
      id = R.id.booking_stub;
      // bind must run while the stub is still in the tree. Once the stub has been inflated it is
      // gone from its parent, so this lookup would return null and bind would throw.
      ViewStub bookingStub = ViewBindings.findChildViewById(rootView, id);
      if (bookingStub == null) {
        break missingId;
      }

      id = R.id.departure_stop_name;
      TextView departureStopName = ViewBindings.findChildViewById(rootView, id);
      if (departureStopName == null) {
        break missingId;
      }

      id = R.id.deviation_row;
      // Each row and its text are looked up separately from the root, so the text does not have to
      // sit inside its row for binding to succeed.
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

      id = R.id.image_transportation_type;
      ImageView imageTransportationType = ViewBindings.findChildViewById(rootView, id);
      if (imageTransportationType == null) {
        break missingId;
      }

      id = R.id.imageview_occupancy_indicator;
      ImageView imageviewOccupancyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageviewOccupancyIndicator == null) {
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

      id = R.id.text_departure_time;
      TextView textDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (textDepartureTime == null) {
        break missingId;
      }

      id = R.id.text_route_destination;
      TextView textRouteDestination = ViewBindings.findChildViewById(rootView, id);
      if (textRouteDestination == null) {
        break missingId;
      }

      id = R.id.view_note_separator;
      View viewNoteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteSeparator == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // all fifteen children were found.
      return new ViewStopDetailsDeparturesBinding((LinearLayout) rootView, bookingStub,
          departureStopName, deviationRow, deviationText, fromDeviationRow, fromDeviationText,
          fromNoteRow, fromNoteText, imageTransportationType, imageviewOccupancyIndicator, noteRow,
          noteText, textDepartureTime, textRouteDestination, viewNoteSeparator);
    }
    // Turns the numeric id into its resource name so the exception message shows a readable
    // identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
