/*
 * Binds the transit line list item, a RelativeLayout root with a delete icon, a traffic-type icon,
 * and text views for the line name and destinations. The inflate overloads inflate list_item_line
 * and hand its root to bind. bind first takes the root as favoriteItemRelativeLayout, then looks
 * up the four children in order. It returns a binding only if all of them are found, and otherwise
 * throws with the first missing id.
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

public final class ListItemLineBinding implements ViewBinding {
  /**
   * This field holds the same RelativeLayout as favoriteItemRelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout favoriteItemRelativeLayout;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconTrafficType;

  @NonNull
  public final TextView lineDestinations;

  @NonNull
  public final TextView lineName;

  private ListItemLineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout favoriteItemRelativeLayout, @NonNull ImageView iconDelete,
      @NonNull ImageView iconTrafficType, @NonNull TextView lineDestinations,
      @NonNull TextView lineName) {
    this.rootView = rootView;
    this.favoriteItemRelativeLayout = favoriteItemRelativeLayout;
    this.iconDelete = iconDelete;
    this.iconTrafficType = iconTrafficType;
    this.lineDestinations = lineDestinations;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the item root. Attaching is left to the branch
    // below, and a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_line, parent, false);
    // addView is called on parent here, so true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLineBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // Unlike the item bindings above, the root cast comes first here, so a root of the wrong type
    // fails with ClassCastException before any missing child is reported.
    missingId: {
      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView.
      RelativeLayout favoriteItemRelativeLayout = (RelativeLayout) rootView;

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_traffic_type;
      ImageView iconTrafficType = ViewBindings.findChildViewById(rootView, id);
      if (iconTrafficType == null) {
        break missingId;
      }

      id = R.id.line_destinations;
      TextView lineDestinations = ViewBindings.findChildViewById(rootView, id);
      if (lineDestinations == null) {
        break missingId;
      }

      id = R.id.line_name;
      TextView lineName = ViewBindings.findChildViewById(rootView, id);
      if (lineName == null) {
        break missingId;
      }

      // Reached only after the delete icon, traffic icon, destinations text and name text were all
      // found.
      return new ListItemLineBinding((RelativeLayout) rootView, favoriteItemRelativeLayout,
          iconDelete, iconTrafficType, lineDestinations, lineName);
    }
    // Example: if line_destinations is missing, both icons were already found, id holds
    // R.id.line_destinations, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
