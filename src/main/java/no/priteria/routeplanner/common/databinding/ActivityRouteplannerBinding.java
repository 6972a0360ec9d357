/*
 * Binds the activity_routeplanner layout, a LinearLayout root, to a FrameLayout and a toolbar.
 * inflate creates the tree and passes its root to bind. bind looks up both children by id and
 * throws naming the first one absent; otherwise it returns a binding with final references to
 * them.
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

public final class ActivityRouteplannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the activity_routeplanner_fragment id; this class only holds the reference and places
   * nothing inside the FrameLayout.
   */
  @NonNull
  public final FrameLayout activityRouteplannerFragment;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRouteplannerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityRouteplannerFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityRouteplannerFragment = activityRouteplannerFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteplannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteplannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false means the inflater returns the new root even when parent is given, so
    // bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.activity_routeplanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteplannerBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The FrameLayout is checked first. If it is missing, the toolbar is not searched and the
    // message names activity_routeplanner_fragment.
    missingId: {
      id = R.id.activity_routeplanner_fragment;
      FrameLayout activityRouteplannerFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityRouteplannerFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRouteplannerBinding((LinearLayout) rootView,
          activityRouteplannerFragment, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
