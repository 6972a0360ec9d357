/*
 * Gives typed, non-null access to the two views of the fragment_line_selector layout: a ListView
 * and a TextView inside a LinearLayout root. Both inflate methods end in bind. bind finds the list
 * and then the text view, and throws, naming the first id that is absent. If both are found it
 * casts the root and builds the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentLineSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lineSelectorList;

  @NonNull
  public final TextView lineSelectorStopName;

  /**
   * Private; bind calls it only once both children are found.
   */
  private FragmentLineSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lineSelectorList, @NonNull TextView lineSelectorStopName) {
    this.rootView = rootView;
    this.lineSelectorList = lineSelectorList;
    this.lineSelectorStopName = lineSelectorStopName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must attach getRoot, for example by returning it from a
    // fragment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLineSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params; the addView below runs only for attachToParent
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_line_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // The list is checked before the stop name, so when both are missing the exception names
      // line_selector_list.
      id = R.id.line_selector_list;
      ListView lineSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (lineSelectorList == null) {
        break missingId;
      }

      id = R.id.line_selector_stop_name;
      TextView lineSelectorStopName = ViewBindings.findChildViewById(rootView, id);
      if (lineSelectorStopName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentLineSelectorBinding((LinearLayout) rootView, lineSelectorList,
          lineSelectorStopName);
    }
    // Reached only through a break; id names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
