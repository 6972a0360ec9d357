/*
 * Pairs the dropdown-line layout with typed references to its icon and its two text views. inflate
 * creates the layout and passes the root to bind. bind resolves the three children by id in a
 * fixed order and returns a binding holding all of them, or throws as soon as one is missing.
 * getRoot returns the same root that bind received.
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

public final class ViewAutocompleteDropdownLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconTrafficType;

  @NonNull
  public final TextView lineDestinations;

  @NonNull
  public final TextView lineName;

  private ViewAutocompleteDropdownLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconTrafficType, @NonNull TextView lineDestinations,
      @NonNull TextView lineName) {
    this.rootView = rootView;
    this.iconTrafficType = iconTrafficType;
    this.lineDestinations = lineDestinations;
    this.lineName = lineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutocompleteDropdownLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutocompleteDropdownLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false yields the layout root, not the parent. Attaching happens
    // separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_autocomplete_dropdown_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutocompleteDropdownLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run icon, destinations, name, and id always holds the one tried last. For
    // example, if only line_destinations is missing, the icon is found, id becomes
    // line_destinations and the break fires, so line_name is never searched and the message names
    // line_destinations.
    missingId: {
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

      return new ViewAutocompleteDropdownLineBinding((LinearLayout) rootView, iconTrafficType,
          lineDestinations, lineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
