/*
 * Binds the activity_trip layout, a LinearLayout holding a toolbar and a FrameLayout, returning
 * them as typed fields once bind has found both. The inflate overloads create the view and
 * delegate to bind, so every path performs the same lookups.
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

public final class ActivityTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container view found by fragment_trip; this class only exposes it and places nothing inside
   * it.
   */
  @NonNull
  public final FrameLayout fragmentTrip;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTripBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentTrip,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentTrip = fragmentTrip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, fragment_trip first, so when both children are absent the
      // exception names fragment_trip.
      id = R.id.fragment_trip;
      FrameLayout fragmentTrip = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTrip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; the root cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityTripBinding((LinearLayout) rootView, fragmentTrip, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
