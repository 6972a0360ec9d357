/*
 * Binds a layout whose root is a single AppCompatCheckBox, used for an advanced-search transport
 * type option; it exposes only that root. inflate builds the checkbox view and bind checks it for
 * null and casts it.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class ViewAdvancedSearchTransportTypeBinding implements ViewBinding {
  /**
   * The checkbox is the whole layout, so callers read or set its checked state and text through
   * getRoot.
   */
  @NonNull
  private final AppCompatCheckBox rootView;

  private ViewAdvancedSearchTransportTypeBinding(@NonNull AppCompatCheckBox rootView) {
    this.rootView = rootView;
  }

  /**
   * Narrows ViewBinding's View return type to AppCompatCheckBox so callers need no cast.
   */
  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdvancedSearchTransportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdvancedSearchTransportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the checkbox itself instead of the parent, so the
    // cast in bind applies to the right view.
    View root = inflater.inflate(R.layout.view_advanced_search_transport_type, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdvancedSearchTransportTypeBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so this explicit check is what rejects a null view instead of
    // storing it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewAdvancedSearchTransportTypeBinding((AppCompatCheckBox) rootView);
  }
}
