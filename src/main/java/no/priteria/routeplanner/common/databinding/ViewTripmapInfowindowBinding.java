/*
 * Gives typed access to the four children of the trip map info-window layout: a departure time, a
 * line name, a stop name and a transport icon, all under a LinearLayout root. Both inflate
 * overloads end in bind, which resolves each child once and throws if any is absent. Because the
 * constructor is private, bind is the only way to get an instance.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewTripmapInfowindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final TextView lineName;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final ImageView transportIcon;

  private ViewTripmapInfowindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView departureTime, @NonNull TextView lineName, @NonNull TextView stopName,
      @NonNull ImageView transportIcon) {
    this.rootView = rootView;
    this.departureTime = departureTime;
    this.lineName = lineName;
    this.stopName = stopName;
    this.transportIcon = transportIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripmapInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripmapInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.view_tripmap_infowindow, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripmapInfowindowBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The id is set before each lookup. So if departure_time is found but line_name is not, id
      // holds R.id.line_name when the block breaks, and the later children are never looked up.
      id = R.id.departure_time;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.line_name;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.transport_icon;
      ImageView transportIcon = ViewBindings.findChildViewById(rootView, id);
      if (transportIcon == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewTripmapInfowindowBinding((LinearLayout) rootView, departureTime, lineName,
          stopName, transportIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
