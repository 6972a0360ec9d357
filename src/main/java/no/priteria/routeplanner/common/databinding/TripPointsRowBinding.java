/*
 * Binds a trip-points row layout whose only exposed view is its LinearLayout root; no child views
 * are looked up. The inflate overloads create the view and pass it to bind, which checks it for
 * null and wraps it.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class TripPointsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TripPointsRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripPointsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripPointsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row itself rather than the parent, so bind wraps the right
    // view; attaching happens below on request.
    View root = inflater.inflate(R.layout.trip_points_row, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripPointsRowBinding bind(@NonNull View rootView) {
    // Without child lookups nothing would dereference a null root, and casting null succeeds, so
    // this check is what stops a null binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TripPointsRowBinding((LinearLayout) rootView);
  }
}
