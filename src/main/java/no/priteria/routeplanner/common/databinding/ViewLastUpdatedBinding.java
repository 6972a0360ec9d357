/*
 * Binds the last-updated layout, giving typed access to its timestamp text view and refresh
 * button. inflate creates the layout and passes it to bind, which finds the two children by id and
 * throws a NullPointerException naming the first one missing. The viewLastUpdated field is no
 * separate child: it is the root itself, so it and getRoot return the same LinearLayout.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewLastUpdatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView departureHeaderLastUpdated;

  @NonNull
  public final ImageButton departureHeaderRefresh;

  @NonNull
  public final LinearLayout viewLastUpdated;

  private ViewLastUpdatedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView departureHeaderLastUpdated,
      @NonNull ImageButton departureHeaderRefresh,
      @NonNull LinearLayout viewLastUpdated) {
    this.rootView = rootView;
    this.departureHeaderLastUpdated = departureHeaderLastUpdated;
    this.departureHeaderRefresh = departureHeaderRefresh;
    this.viewLastUpdated = viewLastUpdated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLastUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLastUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. Attachment follows manually, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_last_updated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLastUpdatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.departure_header_last_updated;
      TextView departureHeaderLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (departureHeaderLastUpdated == null) {
        break missingId;
      }

      id = R.id.departure_header_refresh;
      ImageButton departureHeaderRefresh = ViewBindings.findChildViewById(rootView, id);
      if (departureHeaderRefresh == null) {
        break missingId;
      }

      // viewLastUpdated needs no lookup because it is the root. It therefore cannot trigger the
      // missing-view error, but a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout viewLastUpdated = (LinearLayout) rootView;

      return new ViewLastUpdatedBinding((LinearLayout) rootView, departureHeaderLastUpdated,
          departureHeaderRefresh, viewLastUpdated);
    }
    // This line is reached only through a break. At that point id holds
    // departure_header_last_updated or departure_header_refresh, whichever lookup failed first,
    // and getResourceName gives the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
