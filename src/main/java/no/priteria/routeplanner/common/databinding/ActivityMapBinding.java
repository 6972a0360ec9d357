/*
 * Binds the activity_map layout: a FrameLayout and a Toolbar below a LinearLayout root, plus
 * view1, which is that root itself. inflate builds the tree and calls bind, which finds the two
 * children in order. bind builds the holder only when both are present and otherwise throws a
 * NullPointerException naming the absent id.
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

public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityMapFragment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout view1;

  private ActivityMapBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activityMapFragment, @NonNull Toolbar toolbar,
      @NonNull LinearLayout view1) {
    this.rootView = rootView;
    this.activityMapFragment = activityMapFragment;
    this.toolbar = toolbar;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.activity_map_fragment;
      FrameLayout activityMapFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityMapFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // view1 is the root cast a second time, not a looked-up child, so view1 and getRoot return
      // the same LinearLayout; the cast runs only after both lookups have succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ActivityMapBinding((LinearLayout) rootView, activityMapFragment, toolbar,
          rootLayout);
    }
    // Only a break reaches this line, with id naming the lookup that returned null, for example
    // the toolbar when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
