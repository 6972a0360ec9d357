/*
 * Gives typed, non-null access to the fragment_nearby layout: a FrameLayout root, a swipe refresh
 * layout, a list and an empty-state text view. Both inflate methods end in bind. bind looks up
 * three children by id and throws, naming the first one absent. The root itself is also exposed as
 * the field fragmentNearby, so two fields point at the same object.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentNearbyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView empty;

  /**
   * Same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final FrameLayout fragmentNearby;

  @NonNull
  public final ListView list;

  @NonNull
  public final SwipeRefreshLayout nearbySwipe;

  private FragmentNearbyBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
      @NonNull FrameLayout fragmentNearby, @NonNull ListView list,
      @NonNull SwipeRefreshLayout nearbySwipe) {
    this.rootView = rootView;
    this.empty = empty;
    this.fragmentNearby = fragmentNearby;
    this.list = list;
    this.nearbySwipe = nearbySwipe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; getRoot must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; with attachToParent true the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbyBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Platform ids are used for the empty view and the list rather than the module's own R, so
      // the layout must declare them with the android prefix.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // No lookup and no null check for this field: it is the root itself, so it cannot be
      // missing, though the cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout fragmentNearby = (FrameLayout) rootView;

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nearby_swipe;
      SwipeRefreshLayout nearbySwipe = ViewBindings.findChildViewById(rootView, id);
      if (nearbySwipe == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both fields therefore hold the same
      // FrameLayout.
      return new FragmentNearbyBinding((FrameLayout) rootView, empty, fragmentNearby, list,
          nearbySwipe);
    }
    // id holds the failed lookup; for a missing list the name is a platform one, of the form
    // android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
