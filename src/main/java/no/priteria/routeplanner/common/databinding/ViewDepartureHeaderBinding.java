/*
 * Binds the departure-header layout, a LinearLayout root holding an image button, two text views
 * and a RelativeLayout, to typed fields. inflate builds the layout and delegates to bind, which
 * finds the four children by id. Callers that already hold the root view call bind directly. Every
 * field is final and set once in the private constructor, so a binding either has all four views
 * or is never created.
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

public final class ViewDepartureHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton busstopHeaderChevron;

  @NonNull
  public final TextView busstopLinesStops;

  @NonNull
  public final TextView busstopStopName;

  @NonNull
  public final RelativeLayout directionSelectorButton;

  private ViewDepartureHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton busstopHeaderChevron, @NonNull TextView busstopLinesStops,
      @NonNull TextView busstopStopName, @NonNull RelativeLayout directionSelectorButton) {
    this.rootView = rootView;
    this.busstopHeaderChevron = busstopHeaderChevron;
    this.busstopLinesStops = busstopLinesStops;
    this.busstopStopName = busstopStopName;
    this.directionSelectorButton = directionSelectorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepartureHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDepartureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here because attachToRoot is false, which makes
    // inflate return the header root itself. The manual addView that follows therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_departure_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDepartureHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id on the first missing
    // view in the order chevron, lines-stops, stop name, direction selector. Later views are not
    // checked, so only one missing id is reported per call.
    missingId: {
      id = R.id.busstop_header_chevron;
      ImageButton busstopHeaderChevron = ViewBindings.findChildViewById(rootView, id);
      if (busstopHeaderChevron == null) {
        break missingId;
      }

      id = R.id.busstop_lines_stops;
      TextView busstopLinesStops = ViewBindings.findChildViewById(rootView, id);
      if (busstopLinesStops == null) {
        break missingId;
      }

      id = R.id.busstop_stop_name;
      TextView busstopStopName = ViewBindings.findChildViewById(rootView, id);
      if (busstopStopName == null) {
        break missingId;
      }

      id = R.id.direction_selector_button;
      RelativeLayout directionSelectorButton = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type makes this cast throw ClassCastException,
      // and that happens only after all four children were found.
      return new ViewDepartureHeaderBinding((LinearLayout) rootView, busstopHeaderChevron,
          busstopLinesStops, busstopStopName, directionSelectorButton);
    }
    // getResourceName turns the integer id into its full resource name, so the exception message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
