/*
 * Binds the activity_trip_selector layout, a LinearLayout root holding a toolbar, a
 * SwipeRefreshLayout and a list with its empty-state TextView. bind resolves the children in a
 * fixed order and passes them to the constructor, whose parameter order differs from the field
 * declaration order, so arguments must be matched to the constructor's parameter positions, not to
 * the field order.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityTripSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the platform ID android.R.id.empty rather than an app ID, paired with the list
   * found under android.R.id.list.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  /**
   * Refers to the same object as rootView; the root's own view is bound by casting rather than by
   * a child search.
   */
  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout tripSelectorSwipe;

  private ActivityTripSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull ListView list, @NonNull Toolbar toolbar,
      @NonNull SwipeRefreshLayout tripSelectorSwipe, @NonNull LinearLayout view1) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.toolbar = toolbar;
    this.tripSelectorSwipe = tripSelectorSwipe;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trip_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Framework IDs also resolve through getResourceName, so a missing empty or list view is
      // reported with the android package in its name.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_selector_swipe;
      SwipeRefreshLayout tripSelectorSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tripSelectorSwipe == null) {
        break missingId;
      }

      // Done after all lookups, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      LinearLayout view1 = (LinearLayout) rootView;

      return new ActivityTripSelectorBinding((LinearLayout) rootView, empty, list, toolbar,
          tripSelectorSwipe, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
