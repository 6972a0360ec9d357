/*
 * Binds a LinearLayout root that holds two included copies of the cell layout. Each is exposed as
 * a nested ViewRouteplannerCellBinding instead of a raw view. bind finds each include by id and
 * passes it straight to ViewRouteplannerCellBinding.bind, so a failure can come from the outer
 * lookup or from inside a cell.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewRouteplannerViaCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerViaDelay;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerViaPoint;

  private ViewRouteplannerViaCellBinding(@NonNull LinearLayout rootView,
      @NonNull ViewRouteplannerCellBinding routeplannerViaDelay,
      @NonNull ViewRouteplannerCellBinding routeplannerViaPoint) {
    this.rootView = rootView;
    this.routeplannerViaDelay = routeplannerViaDelay;
    this.routeplannerViaPoint = routeplannerViaPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteplannerViaCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteplannerViaCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.view_routeplanner_via_cell, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteplannerViaCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.routeplanner_via_delay;
      View routeplannerViaDelay = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerViaDelay == null) {
        break missingId;
      }
      // The delay cell is fully bound before routeplanner_via_point is searched. If content or
      // title is missing inside it, ViewRouteplannerCellBinding.bind throws with that inner id,
      // even when the point include is also absent. Each included root must also be a
      // RelativeLayout for that bind to succeed.
      ViewRouteplannerCellBinding binding_routeplannerViaDelay = ViewRouteplannerCellBinding.bind(routeplannerViaDelay);

      id = R.id.routeplanner_via_point;
      View routeplannerViaPoint = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerViaPoint == null) {
        break missingId;
      }
      ViewRouteplannerCellBinding binding_routeplannerViaPoint = ViewRouteplannerCellBinding.bind(routeplannerViaPoint);

      // The outer root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewRouteplannerViaCellBinding((LinearLayout) rootView,
          binding_routeplannerViaDelay, binding_routeplannerViaPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
