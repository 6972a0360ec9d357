/*
 * Binds a favorite-stop list row whose RelativeLayout root holds three icons and two text views.
 * inflate creates the row and passes it to bind. bind first takes the root as
 * favoriteItemRelativeLayout, then looks up the five children in a fixed order and throws on the
 * first one absent. The constructor is private and bind is its only caller, so every binding has
 * all six views.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemFavoriteStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, kept as a public field so callers can reach the row container
   * directly.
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
  public final TextView linesStopsText;

  @NonNull
  public final TextView stopTitleText;

  /**
   * Only bind calls this, after all five lookups returned non-null views.
   */
  private ListItemFavoriteStopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout favoriteItemRelativeLayout, @NonNull ImageView iconDelete,
      @NonNull ImageView iconImageView, @NonNull ImageView iconReorder,
      @NonNull TextView linesStopsText, @NonNull TextView stopTitleText) {
    this.rootView = rootView;
    this.favoriteItemRelativeLayout = favoriteItemRelativeLayout;
    this.iconDelete = iconDelete;
    this.iconImageView = iconImageView;
    this.iconReorder = iconReorder;
    this.linesStopsText = linesStopsText;
    this.stopTitleText = stopTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFavoriteStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFavoriteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated row is returned, not the parent; attaching when asked
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_favorite_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFavoriteStopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when all children exist.
      RelativeLayout favoriteItemRelativeLayout = (RelativeLayout) rootView;

      // Lookups run in the order icon_delete, icon_image_view, icon_reorder, lines_stops_text,
      // stop_title_text; when several are missing, the first in that order is the one reported.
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

      id = R.id.lines_stops_text;
      TextView linesStopsText = ViewBindings.findChildViewById(rootView, id);
      if (linesStopsText == null) {
        break missingId;
      }

      id = R.id.stop_title_text;
      TextView stopTitleText = ViewBindings.findChildViewById(rootView, id);
      if (stopTitleText == null) {
        break missingId;
      }

      // rootView is cast again here, so rootView and favoriteItemRelativeLayout end up holding the
      // same object.
      return new ListItemFavoriteStopBinding((RelativeLayout) rootView, favoriteItemRelativeLayout,
          iconDelete, iconImageView, iconReorder, linesStopsText, stopTitleText);
    }
    // Reached only after a break; resolves the id of the missing view to its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
