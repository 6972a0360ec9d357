/*
 * Binds the view_trip_summary layout, a LinearLayout root with from and to text views, a replan
 * container, an advanced-options row and a chevron button. inflate builds the layout and hands the
 * root to bind. bind checks the five ids in a fixed order and returns a binding with every field
 * set, or throws an exception naming the first id it could not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewTripSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout, not as a Button, so any click handling attaches to the container
   * view.
   */
  @NonNull
  public final RelativeLayout routeReplanButton;

  @NonNull
  public final LinearLayout tripHeaderAdvancedOptions;

  /**
   * Must be an ImageButton in the layout; another class at this id fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final ImageButton tripHeaderChevron;

  @NonNull
  public final TextView tripHeaderFrom;

  @NonNull
  public final TextView tripHeaderTo;

  private ViewTripSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout routeReplanButton,
      @NonNull LinearLayout tripHeaderAdvancedOptions, @NonNull ImageButton tripHeaderChevron,
      @NonNull TextView tripHeaderFrom, @NonNull TextView tripHeaderTo) {
    this.rootView = rootView;
    this.routeReplanButton = routeReplanButton;
    this.tripHeaderAdvancedOptions = tripHeaderAdvancedOptions;
    this.tripHeaderChevron = tripHeaderChevron;
    this.tripHeaderFrom = tripHeaderFrom;
    this.tripHeaderTo = tripHeaderTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params; with attachToParent true, a null parent would fail at
    // the addView call below.
    View root = inflater.inflate(R.layout.view_trip_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripSummaryBinding bind(@NonNull View rootView) {
    int id;
    // route_replan_button is checked first and trip_header_to last, so with several views missing
    // the message names the earliest in that order.
    missingId: {
      id = R.id.route_replan_button;
      RelativeLayout routeReplanButton = ViewBindings.findChildViewById(rootView, id);
      if (routeReplanButton == null) {
        break missingId;
      }

      id = R.id.trip_header_advanced_options;
      LinearLayout tripHeaderAdvancedOptions = ViewBindings.findChildViewById(rootView, id);
      if (tripHeaderAdvancedOptions == null) {
        break missingId;
      }

      id = R.id.trip_header_chevron;
      ImageButton tripHeaderChevron = ViewBindings.findChildViewById(rootView, id);
      if (tripHeaderChevron == null) {
        break missingId;
      }

      id = R.id.trip_header_from;
      TextView tripHeaderFrom = ViewBindings.findChildViewById(rootView, id);
      if (tripHeaderFrom == null) {
        break missingId;
      }

      id = R.id.trip_header_to;
      TextView tripHeaderTo = ViewBindings.findChildViewById(rootView, id);
      if (tripHeaderTo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a LinearLayout for this cast.
      return new ViewTripSummaryBinding((LinearLayout) rootView, routeReplanButton,
          tripHeaderAdvancedOptions, tripHeaderChevron, tripHeaderFrom, tripHeaderTo);
    }
    // id still holds the lookup that returned null; its resource name, e.g. ending in
    // id/trip_header_from, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
