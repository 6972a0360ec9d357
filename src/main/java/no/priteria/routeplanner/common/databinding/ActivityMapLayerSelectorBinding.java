/*
 * Binds the activity_map_layer_selector layout to typed references. inflate turns the layout into
 * a view tree without attaching it, optionally adds it to a parent, and hands the root to bind.
 * bind looks up the recycler view and then the toolbar by id. It stops at the first one it cannot
 * find and throws naming that id; otherwise it builds the binding. The root LinearLayout is stored
 * twice: once as the private root and once as the public activityLineSelector field.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityMapLayerSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both constructor arguments; no child
   * lookup is made for it.
   */
  @NonNull
  public final LinearLayout activityLineSelector;

  @NonNull
  public final RecyclerView recyclerViewLayerSelector;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMapLayerSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityLineSelector,
      @NonNull RecyclerView recyclerViewLayerSelector, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityLineSelector = activityLineSelector;
    this.recyclerViewLayerSelector = recyclerViewLayerSelector;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapLayerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapLayerSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false so it only supplies layout parameters and the inflater
    // returns the inflated root rather than the parent, which is the view bind needs; attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.activity_map_layer_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapLayerSelectorBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    LinearLayout rootView1 = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.recycler_view_layer_selector;
      RecyclerView recyclerViewLayerSelector = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayerSelector == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMapLayerSelectorBinding(rootView1, rootView1, recyclerViewLayerSelector,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
