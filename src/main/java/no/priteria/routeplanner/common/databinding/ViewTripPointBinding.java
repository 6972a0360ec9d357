/*
 * Binds the view_trip_point layout, a ConstraintLayout root holding a separator image, a text
 * view, a duration label and a transport-type image. inflate builds the layout and passes its root
 * to bind. bind checks the four ids in a fixed order and returns a full binding, or throws an
 * exception naming the first id it could not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

/**
 * Fields are set once by the private constructor, which only bind calls, so none of them is ever
 * null.
 */
public final class ViewTripPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tripPointSeparator;

  @NonNull
  public final TextView tripPointText;

  @NonNull
  public final TextView tripPointTransportationDurationLabel;

  /**
   * The stop-details binding uses the same id name; each binding searches only below its own root,
   * so the two do not interfere.
   */
  @NonNull
  public final ImageView tripPointTransportationTypeImage;

  private ViewTripPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tripPointSeparator, @NonNull TextView tripPointText,
      @NonNull TextView tripPointTransportationDurationLabel,
      @NonNull ImageView tripPointTransportationTypeImage) {
    this.rootView = rootView;
    this.tripPointSeparator = tripPointSeparator;
    this.tripPointText = tripPointText;
    this.tripPointTransportationDurationLabel = tripPointTransportationDurationLabel;
    this.tripPointTransportationTypeImage = tripPointTransportationTypeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view at the layout root for bind; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_trip_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripPointBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so a break leaves the failing id available for the message
    // after the block.
    missingId: {
      id = R.id.trip_point_separator;
      ImageView tripPointSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tripPointSeparator == null) {
        break missingId;
      }

      id = R.id.trip_point_text;
      TextView tripPointText = ViewBindings.findChildViewById(rootView, id);
      if (tripPointText == null) {
        break missingId;
      }

      id = R.id.trip_point_transportation_duration_label;
      TextView tripPointTransportationDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripPointTransportationDurationLabel == null) {
        break missingId;
      }

      // Last check; if the first three passed and this one fails, the message names
      // trip_point_transportation_type_image.
      id = R.id.trip_point_transportation_type_image;
      ImageView tripPointTransportationTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (tripPointTransportationTypeImage == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-ConstraintLayout root gives
      // ClassCastException instead of a missing-id error.
      return new ViewTripPointBinding((ConstraintLayout) rootView, tripPointSeparator,
          tripPointText, tripPointTransportationDurationLabel, tripPointTransportationTypeImage);
    }
    // Resolves the failing id to its full resource name, package:id/entry, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
