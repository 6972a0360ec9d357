/*
 * Binds a layout with one route destination text under a LinearLayout root, which is also exposed
 * as viewWidgetNodeparture. inflate creates the view and hands it to bind, which checks the single
 * child directly instead of through a labelled block.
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

public final class ViewWidgetNodepartureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textRouteDestination;

  /**
   * Not found by id; bind fills it from the cast root.
   */
  @NonNull
  public final LinearLayout viewWidgetNodeparture;

  private ViewWidgetNodepartureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textRouteDestination, @NonNull LinearLayout viewWidgetNodeparture) {
    this.rootView = rootView;
    this.textRouteDestination = textRouteDestination;
    this.viewWidgetNodeparture = viewWidgetNodeparture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetNodepartureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetNodepartureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; when attachToParent is true, it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.view_widget_nodeparture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetNodepartureBinding bind(@NonNull View rootView) {
    TextView textRouteDestination = ViewBindings.findChildViewById(rootView, R.id.text_route_destination);
    // With only one child to check, the missing id is already known here and is reported by its
    // resource name.
    if (textRouteDestination == null) {
      String missingId = rootView.getResources().getResourceName(R.id.text_route_destination);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout viewWidgetNodeparture = (LinearLayout) rootView;

    return new ViewWidgetNodepartureBinding((LinearLayout) rootView, textRouteDestination,
        viewWidgetNodeparture);
  }
}
