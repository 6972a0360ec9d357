/*
 * Binds one row of a direction-selector list, whose RelativeLayout root holds three text views for
 * a station's lines, number and title. inflate creates the row and hands it to bind. bind resolves
 * the three text views in the order lines, number, title. It stops at the first one missing with a
 * NullPointerException naming its id. The returned binding keeps final references, so callers can
 * fill in the row without further lookups.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemDirectionSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView directionSelectorStationLines;

  @NonNull
  public final TextView directionSelectorStationNumber;

  @NonNull
  public final TextView directionSelectorStationTitle;

  /**
   * Private, so every instance comes from bind and has all three text views set.
   */
  private ListItemDirectionSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView directionSelectorStationLines,
      @NonNull TextView directionSelectorStationNumber,
      @NonNull TextView directionSelectorStationTitle) {
    this.rootView = rootView;
    this.directionSelectorStationLines = directionSelectorStationLines;
    this.directionSelectorStationNumber = directionSelectorStationNumber;
    this.directionSelectorStationTitle = directionSelectorStationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDirectionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDirectionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated row itself is returned; adding it to parent afterwards
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_direction_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDirectionSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so at a break it holds the id that was not found; if
    // both number and title are absent, only number is reported because it is checked first.
    missingId: {
      id = R.id.direction_selector_station_lines;
      TextView directionSelectorStationLines = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorStationLines == null) {
        break missingId;
      }

      id = R.id.direction_selector_station_number;
      TextView directionSelectorStationNumber = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorStationNumber == null) {
        break missingId;
      }

      id = R.id.direction_selector_station_title;
      TextView directionSelectorStationTitle = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorStationTitle == null) {
        break missingId;
      }

      // The row root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ListItemDirectionSelectorBinding((RelativeLayout) rootView,
          directionSelectorStationLines, directionSelectorStationNumber,
          directionSelectorStationTitle);
    }
    // Turns the failing numeric id into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
