/*
 * Binds the saved trip-search list item layout, a RelativeLayout holding two station names, three
 * icons and a LinearLayout of search options. The inflate overloads inflate
 * list_item_favorite_tripsearch and then call bind on its root. bind looks up each required child
 * in a fixed order and either builds the binding or throws on the first view it cannot find. Each
 * public field is final and set once, so a binding stays tied to the views of one inflated item.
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

public final class ListItemFavoriteTripsearchBinding implements ViewBinding {
  /**
   * This field holds the same object as favoriteItemRelativeLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrivalStationName;

  @NonNull
  public final TextView departureStationName;

  /**
   * Not a child lookup: bind sets this field to the root itself.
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
  public final LinearLayout searchOptionsLayout;

  private ListItemFavoriteTripsearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrivalStationName, @NonNull TextView departureStationName,
      @NonNull RelativeLayout favoriteItemRelativeLayout, @NonNull ImageView iconDelete,
      @NonNull ImageView iconImageView, @NonNull ImageView iconReorder,
      @NonNull LinearLayout searchOptionsLayout) {
    this.rootView = rootView;
    this.arrivalStationName = arrivalStationName;
    this.departureStationName = departureStationName;
    this.favoriteItemRelativeLayout = favoriteItemRelativeLayout;
    this.iconDelete = iconDelete;
    this.iconImageView = iconImageView;
    this.iconReorder = iconReorder;
    this.searchOptionsLayout = searchOptionsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavoriteTripsearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the item no parent-derived layout parameters and attaches it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavoriteTripsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the item root, which bind needs, instead of the
    // parent. The parent still provides layout parameters, and attaching happens only in the
    // branch below.
    View root = inflater.inflate(R.layout.list_item_favorite_tripsearch, parent, false);
    // Calling with true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFavoriteTripsearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // The order of the checks below decides which id is reported when several views are missing:
    // only the first one hit ends up in the exception.
    missingId: {
      id = R.id.arrival_station_name;
      TextView arrivalStationName = ViewBindings.findChildViewById(rootView, id);
      if (arrivalStationName == null) {
        break missingId;
      }

      id = R.id.departure_station_name;
      TextView departureStationName = ViewBindings.findChildViewById(rootView, id);
      if (departureStationName == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById looks only below rootView.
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

      // This is the last required child. Only once it is found are all locals non-null and the
      // constructor reached.
      id = R.id.search_options_layout;
      LinearLayout searchOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchOptionsLayout == null) {
        break missingId;
      }

      return new ListItemFavoriteTripsearchBinding((RelativeLayout) rootView, arrivalStationName,
          departureStationName, favoriteItemRelativeLayout, iconDelete, iconImageView, iconReorder,
          searchOptionsLayout);
    }
    // Reached only by a break. Example: if every view except search_options_layout is present, id
    // still holds R.id.search_options_layout, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
