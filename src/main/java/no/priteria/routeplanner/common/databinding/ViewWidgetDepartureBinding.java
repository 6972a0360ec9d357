/*
 * Gives typed access to a widget departure row layout under a RelativeLayout root. It holds stop
 * name, departure time and route destination texts, plus a deviation-note image and a
 * transport-type image. Inflation goes through bind, which checks the five children in declaration
 * order and throws naming the first one missing. The root is exposed twice, through getRoot and
 * the viewWidgetDeparture field.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewWidgetDepartureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView departureStopName;

  @NonNull
  public final ImageView imageDeviationNote;

  @NonNull
  public final ImageView imageTransportationType;

  @NonNull
  public final TextView textDepartureTime;

  @NonNull
  public final TextView textRouteDestination;

  /**
   * Taken from the cast root in bind rather than found by id, so no missing-view check applies to
   * it.
   */
  @NonNull
  public final RelativeLayout viewWidgetDeparture;

  private ViewWidgetDepartureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView departureStopName, @NonNull ImageView imageDeviationNote,
      @NonNull ImageView imageTransportationType, @NonNull TextView textDepartureTime,
      @NonNull TextView textRouteDestination, @NonNull RelativeLayout viewWidgetDeparture) {
    this.rootView = rootView;
    this.departureStopName = departureStopName;
    this.imageDeviationNote = imageDeviationNote;
    this.imageTransportationType = imageTransportationType;
    this.textDepartureTime = textDepartureTime;
    this.textRouteDestination = textRouteDestination;
    this.viewWidgetDeparture = viewWidgetDeparture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetDepartureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetDepartureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attachment happens in
    // the next step if requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_widget_departure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetDepartureBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.departure_stop_name;
      TextView departureStopName = ViewBindings.findChildViewById(rootView, id);
      if (departureStopName == null) {
        break missingId;
      }

      // Keeping id in step with each lookup is what lets the error name the right view: if
      // image_deviation_note is absent, id equals R.id.image_deviation_note at the break.
      id = R.id.image_deviation_note;
      ImageView imageDeviationNote = ViewBindings.findChildViewById(rootView, id);
      if (imageDeviationNote == null) {
        break missingId;
      }

      id = R.id.image_transportation_type;
      ImageView imageTransportationType = ViewBindings.findChildViewById(rootView, id);
      if (imageTransportationType == null) {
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

      // The root must be a RelativeLayout or this cast throws ClassCastException; the second cast
      // for rootView below then cannot fail.
      RelativeLayout viewWidgetDeparture = (RelativeLayout) rootView;

      return new ViewWidgetDepartureBinding((RelativeLayout) rootView, departureStopName,
          imageDeviationNote, imageTransportationType, textDepartureTime, textRouteDestination,
          viewWidgetDeparture);
    }
    // Only reached through a break, after which id holds the first absent child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
