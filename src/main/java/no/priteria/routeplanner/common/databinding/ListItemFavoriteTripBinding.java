/*
 * Binds the favourite-trip list item layout into typed final fields, so callers reach its views
 * without repeating lookups. An instance comes only from bind, which is called directly on an
 * existing view or through the inflate overloads. Those overloads inflate list_item_favorite_trip
 * and pass the root to bind. bind checks each required child in a fixed order. It either returns a
 * binding whose fields all point into that root, or throws with the name of the first child it
 * could not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemFavoriteTripBinding implements ViewBinding {
  /**
   * This is the same RelativeLayout object as favoriteItemRelativeLayout, because bind fills both
   * fields from the root it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrivalStationName;

  @NonNull
  public final TextView departureStationName;

  @NonNull
  public final TextView departureTimeText;

  /**
   * This is the root view itself, not a child: it is public, while rootView stays private and is
   * reached through getRoot.
   */
  @NonNull
  public final RelativeLayout favoriteItemRelativeLayout;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView iconReorder;

  @NonNull
  public final LinearLayout tripSymbolLayout;

  private ListItemFavoriteTripBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrivalStationName, @NonNull TextView departureStationName,
      @NonNull TextView departureTimeText, @NonNull RelativeLayout favoriteItemRelativeLayout,
      @NonNull ImageView iconDelete, @NonNull ImageView iconImageView,
      @NonNull ImageView iconReorder, @NonNull LinearLayout tripSymbolLayout) {
    this.rootView = rootView;
    this.arrivalStationName = arrivalStationName;
    this.departureStationName = departureStationName;
    this.departureTimeText = departureTimeText;
    this.favoriteItemRelativeLayout = favoriteItemRelativeLayout;
    this.iconDelete = iconDelete;
    this.iconImageView = iconImageView;
    this.iconReorder = iconReorder;
    this.tripSymbolLayout = tripSymbolLayout;
  }

  /**
   * Returns the view that was passed to bind; after inflate, this is the freshly inflated item
   * root that the caller places in its list.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavoriteTripBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavoriteTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching. The parent still supplies layout parameters,
    // and the inflater returns the item root rather than the parent, so bind always receives the
    // item's own root.
    View root = inflater.inflate(R.layout.list_item_favorite_trip, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ListItemFavoriteTripBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. The
    // block always ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.arrival_station_name;
      // findChildViewById searches below rootView, not rootView itself.
      TextView arrivalStationName = ViewBindings.findChildViewById(rootView, id);
      if (arrivalStationName == null) {
        break missingId;
      }

      id = R.id.departure_station_name;
      TextView departureStationName = ViewBindings.findChildViewById(rootView, id);
      if (departureStationName == null) {
        break missingId;
      }

      id = R.id.departure_time_text;
      TextView departureTimeText = ViewBindings.findChildViewById(rootView, id);
      if (departureTimeText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child search never returns the root; id
      // is left as it was, so no failure can point here.
      RelativeLayout favoriteItemRelativeLayout = (RelativeLayout) rootView;

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.icon_reorder;
      ImageView iconReorder = ViewBindings.findChildViewById(rootView, id);
      if (iconReorder == null) {
        break missingId;
      }

      id = R.id.trip_symbol_layout;
      LinearLayout tripSymbolLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripSymbolLayout == null) {
        break missingId;
      }

      return new ListItemFavoriteTripBinding((RelativeLayout) rootView, arrivalStationName,
          departureStationName, departureTimeText, favoriteItemRelativeLayout, iconDelete,
          iconImageView, iconReorder, tripSymbolLayout);
    }
    // Example: if the three text views exist but icon_delete does not, id stays at
    // R.id.icon_delete and getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
