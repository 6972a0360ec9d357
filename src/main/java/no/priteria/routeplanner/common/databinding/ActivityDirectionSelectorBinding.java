/*
 * Wraps the activity_direction_selector layout: a ListView, a FrameLayout and a Toolbar under a
 * LinearLayout root. Both inflate overloads pass the new tree to bind, which finds the three
 * children in order and builds the holder or throws a NullPointerException naming the first absent
 * id.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityDirectionSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView directionSelectorList;

  @NonNull
  public final FrameLayout directionSelectorMapContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDirectionSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ListView directionSelectorList,
      @NonNull FrameLayout directionSelectorMapContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.directionSelectorList = directionSelectorList;
    this.directionSelectorMapContainer = directionSelectorMapContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is the explicit step
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_direction_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectionSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Each failed lookup breaks to the throw after the block; if only the toolbar is missing, the
    // list and container are found and the message names the toolbar id.
    missingId: {
      id = R.id.direction_selector_list;
      ListView directionSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorList == null) {
        break missingId;
        }

      id = R.id.direction_selector_map_container;
      FrameLayout directionSelectorMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (directionSelectorMapContainer == null) {
        break missingId;
        }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
        }

      // The root is cast, not searched for, so the caller must pass the layout's top-level
      // LinearLayout itself, not one of its children.
      return new ActivityDirectionSelectorBinding((LinearLayout) rootView, directionSelectorList,
          directionSelectorMapContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
