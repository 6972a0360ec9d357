/*
 * Binds the map-buttons layout, a RelativeLayout root, to its single map-layer-selector image
 * button. inflate creates the layout and passes it to bind. bind finds the button by id and either
 * returns a binding holding the button and root, or throws a NullPointerException naming the
 * missing id.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewMapButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton imagebuttonMapLayerSelector;

  private ViewMapButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton imagebuttonMapLayerSelector) {
    this.rootView = rootView;
    this.imagebuttonMapLayerSelector = imagebuttonMapLayerSelector;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the buttons root itself. The following manual
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_map_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imagebutton_map_layer_selector;
      AppCompatImageButton imagebuttonMapLayerSelector = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonMapLayerSelector == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, because the cast throws ClassCastException otherwise.
      // This is checked only after the button was found.
      return new ViewMapButtonsBinding((RelativeLayout) rootView, imagebuttonMapLayerSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
