/*
 * Binds the route-detail-point layout's root LinearLayout and six named child views to final
 * fields, so callers read them without repeated lookups. Both inflate overloads end in bind. bind
 * looks up every required id in a fixed order and calls the private constructor only once all six
 * are found. A missing view aborts with a NullPointerException naming that id, so no partly filled
 * binding is ever returned.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewRouteDetailPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routeDetailPointName;

  @NonNull
  public final LinearLayout routeDetailPointNotes;

  @NonNull
  public final TextView routeDetailPointRealtime;

  @NonNull
  public final TextView routeDetailPointTime;

  @NonNull
  public final View stopDetailsSeparator;

  @NonNull
  public final LinearLayout tripPointTransportationTypeContainer;

  private ViewRouteDetailPointBinding(@NonNull LinearLayout rootView,
      @NonNull TextView routeDetailPointName, @NonNull LinearLayout routeDetailPointNotes,
      @NonNull TextView routeDetailPointRealtime, @NonNull TextView routeDetailPointTime,
      @NonNull View stopDetailsSeparator,
      @NonNull LinearLayout tripPointTransportationTypeContainer) {
    this.rootView = rootView;
    this.routeDetailPointName = routeDetailPointName;
    this.routeDetailPointNotes = routeDetailPointNotes;
    this.routeDetailPointRealtime = routeDetailPointRealtime;
    this.routeDetailPointTime = routeDetailPointTime;
    this.stopDetailsSeparator = stopDetailsSeparator;
    this.tripPointTransportationTypeContainer = tripPointTransportationTypeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, cast to LinearLayout, not a looked-up child.
    return rootView;
  }

  @NonNull
  public static ViewRouteDetailPointBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteDetailPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attach is always
    // false here: with true, inflate would return parent instead of the new root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.view_route_detail_point, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteDetailPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step assigns id before its lookup, so on break id still holds the one not found. For
    // example, if route_detail_point_realtime is absent, the name and notes lookups succeed, id
    // equals R.id.route_detail_point_realtime at the break, and the message names it.
    missingId: {
      id = R.id.route_detail_point_name;
      TextView routeDetailPointName = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailPointName == null) {
        break missingId;
      }

      id = R.id.route_detail_point_notes;
      LinearLayout routeDetailPointNotes = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailPointNotes == null) {
        break missingId;
      }

      id = R.id.route_detail_point_realtime;
      TextView routeDetailPointRealtime = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailPointRealtime == null) {
        break missingId;
      }

      id = R.id.route_detail_point_time;
      TextView routeDetailPointTime = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailPointTime == null) {
        break missingId;
      }

      id = R.id.stop_details_separator;
      View stopDetailsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (stopDetailsSeparator == null) {
        break missingId;
      }

      id = R.id.trip_point_transportation_type_container;
      LinearLayout tripPointTransportationTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripPointTransportationTypeContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all six
      // children were found.
      return new ViewRouteDetailPointBinding((LinearLayout) rootView, routeDetailPointName,
          routeDetailPointNotes, routeDetailPointRealtime, routeDetailPointTime,
          stopDetailsSeparator, tripPointTransportationTypeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
