/*
 * Binds the activity_list_selector layout, whose LinearLayout root is exposed twice: through
 * getRoot and as activityLineSelector. bind takes that root directly, then looks up a FrameLayout
 * and a Toolbar below it. bind throws a NullPointerException naming the first id it cannot find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityListSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityLineSelector;

  @NonNull
  public final FrameLayout fragmentLineSelector;

  @NonNull
  public final Toolbar toolbar;

  private ActivityListSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityLineSelector, @NonNull FrameLayout fragmentLineSelector,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityLineSelector = activityLineSelector;
    this.fragmentLineSelector = fragmentLineSelector;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListSelectorBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException at once; activityLineSelector and rootView end up as the same object.
    LinearLayout activityLineSelector = (LinearLayout) rootView;

    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // If the fragment_line_selector lookup fails, the break leaves id on that value and the
    // toolbar lookup is never tried.
    missingId: {
      id = R.id.fragment_line_selector;
      FrameLayout fragmentLineSelector = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLineSelector == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityListSelectorBinding((LinearLayout) rootView, activityLineSelector,
          fragmentLineSelector, toolbar);
    }
    // Reached only via a break, so id is always the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
