/*
 * Binds the layer-selector list item, a LinearLayout root holding a checkmark image and a title
 * text. The inflate overloads inflate list_item_layer_selector and pass the result to bind. bind
 * either returns a binding for both children or throws, naming the first one missing.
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

public final class ListItemLayerSelectorBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the given root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewLayerSelectorCheckmark;

  @NonNull
  public final TextView textviewLayerSelectorTitle;

  private ListItemLayerSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewLayerSelectorCheckmark,
      @NonNull TextView textviewLayerSelectorTitle) {
    this.rootView = rootView;
    this.imageviewLayerSelectorCheckmark = imageviewLayerSelectorCheckmark;
    this.textviewLayerSelectorTitle = textviewLayerSelectorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated item is neither attached nor given parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayerSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the item root for bind, while a non-null parent
    // still shapes the layout parameters.
    View root = inflater.inflate(R.layout.list_item_layer_selector, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayerSelectorBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // Only two children are checked: the checkmark first, then the title. The first one missing
    // stops the search.
    missingId: {
      id = R.id.imageview_layer_selector_checkmark;
      ImageView imageviewLayerSelectorCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLayerSelectorCheckmark == null) {
        break missingId;
      }

      id = R.id.textview_layer_selector_title;
      TextView textviewLayerSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewLayerSelectorTitle == null) {
        break missingId;
      }

      // Reached only when both lookups found their views.
      return new ListItemLayerSelectorBinding((LinearLayout) rootView,
          imageviewLayerSelectorCheckmark, textviewLayerSelectorTitle);
    }
    // Example: with the checkmark present but the title absent, the second break leaves id at
    // R.id.textview_layer_selector_title, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
