/*
 * Binds a layout that consists of one TextView root; the binding keeps only that root, and bind
 * just checks and casts it.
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

public final class ItemFlexSeatBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemFlexSeatBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlexSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlexSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated TextView rather than the parent because attach is false here; attaching
    // happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_flex_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlexSeatBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with a message naming the parameter, regardless of the non-null
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a TextView.
    return new ItemFlexSeatBinding((TextView) rootView);
  }
}
