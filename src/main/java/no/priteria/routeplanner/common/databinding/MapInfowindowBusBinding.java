/*
 * Binds a LinearLayout layout made for a bus info window on a map, holding an icon, an occupancy
 * indicator inside an occupancy row, and three text views. The inflate overloads inflate that
 * layout and pass it to bind, which finds each of the six children in a fixed order and throws
 * with the name of the first absent one. Because every child is required, a layout variant that
 * drops any of them, even the occupancy row, cannot be bound; showing or hiding parts has to be
 * done on the views themselves. The binding keeps direct references and sets them once.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class MapInfowindowBusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain ImageView, while the occupancy indicator is an AppCompatImageView; bind casts
   * each found view to its field's type.
   */
  @NonNull
  public final ImageView imageviewMapInfowindowBusIcon;

  /**
   * The view with this id must be an AppCompatImageView or subclass, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageviewOccupancyIndicator;

  /**
   * A LinearLayout container; the indicator is exposed separately, and the binding looks up both
   * by id from the root.
   */
  @NonNull
  public final LinearLayout occupancyRow;

  @NonNull
  public final TextView textviewMapInfowindowBusDetails;

  @NonNull
  public final TextView textviewMapInfowindowBusLastUpdated;

  @NonNull
  public final TextView textviewMapInfowindowBusLineDestination;

  private MapInfowindowBusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewMapInfowindowBusIcon,
      @NonNull AppCompatImageView imageviewOccupancyIndicator, @NonNull LinearLayout occupancyRow,
      @NonNull TextView textviewMapInfowindowBusDetails,
      @NonNull TextView textviewMapInfowindowBusLastUpdated,
      @NonNull TextView textviewMapInfowindowBusLineDestination) {
    this.rootView = rootView;
    this.imageviewMapInfowindowBusIcon = imageviewMapInfowindowBusIcon;
    this.imageviewOccupancyIndicator = imageviewOccupancyIndicator;
    this.occupancyRow = occupancyRow;
    this.textviewMapInfowindowBusDetails = textviewMapInfowindowBusDetails;
    this.textviewMapInfowindowBusLastUpdated = textviewMapInfowindowBusLastUpdated;
    this.textviewMapInfowindowBusLineDestination = textviewMapInfowindowBusLineDestination;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapInfowindowBusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so it is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapInfowindowBusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root instead of the parent, so bind receives the
    // info-window layout itself.
    View root = inflater.inflate(R.layout.map_infowindow_bus, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapInfowindowBusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup writes its id first, so when a check breaks the code after the block knows which
    // view was absent.
    missingId: {
      ImageView imageviewMapInfowindowBusIcon = ViewBindings.findChildViewById(rootView, id = R.id.imageview_map_infowindow_bus_icon);
      if (imageviewMapInfowindowBusIcon == null) {
        break missingId;
      }

      // Example of the order: if the icon is found but this indicator is absent, the block stops
      // here and the later four lookups are not run.
      AppCompatImageView imageviewOccupancyIndicator = ViewBindings.findChildViewById(rootView, id = R.id.imageview_occupancy_indicator);
      if (imageviewOccupancyIndicator == null) {
        break missingId;
      }

      LinearLayout occupancyRow = ViewBindings.findChildViewById(rootView, id = R.id.occupancy_row);
      if (occupancyRow == null) {
        break missingId;
      }

      TextView textviewMapInfowindowBusDetails = ViewBindings.findChildViewById(rootView, id = R.id.textview_map_infowindow_bus_details);
      if (textviewMapInfowindowBusDetails == null) {
        break missingId;
      }

      TextView textviewMapInfowindowBusLastUpdated = ViewBindings.findChildViewById(rootView, id = R.id.textview_map_infowindow_bus_last_updated);
      if (textviewMapInfowindowBusLastUpdated == null) {
        break missingId;
      }

      TextView textviewMapInfowindowBusLineDestination = ViewBindings.findChildViewById(rootView, id = R.id.textview_map_infowindow_bus_line_destination);
      if (textviewMapInfowindowBusLineDestination == null) {
        break missingId;
      }

      return new MapInfowindowBusBinding((LinearLayout) rootView, imageviewMapInfowindowBusIcon,
          imageviewOccupancyIndicator, occupancyRow, textviewMapInfowindowBusDetails,
          textviewMapInfowindowBusLastUpdated, textviewMapInfowindowBusLineDestination);
    }
    // The message carries the full resource name of the id stored by the failed check, such as the
    // one for occupancy_row if only that row was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
