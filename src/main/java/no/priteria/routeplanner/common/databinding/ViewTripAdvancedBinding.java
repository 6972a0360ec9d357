/*
 * Binds the view_trip_advanced layout, whose root is itself a TextView, so advancedOptionsText and
 * getRoot return the same object. bind does no child lookup; it only null-checks and casts the
 * root.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class ViewTripAdvancedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView advancedOptionsText;

  private ViewTripAdvancedBinding(@NonNull TextView rootView,
      @NonNull TextView advancedOptionsText) {
    this.rootView = rootView;
    this.advancedOptionsText = advancedOptionsText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_trip_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripAdvancedBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null, so this check fails early with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself; a layout whose root is not a TextView fails here with
    // ClassCastException.
    TextView advancedOptionsText = (TextView) rootView;

    return new ViewTripAdvancedBinding((TextView) rootView, advancedOptionsText);
  }
}
