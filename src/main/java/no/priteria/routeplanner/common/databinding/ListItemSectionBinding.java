/*
 * Binds a section-header list item: a LinearLayout root containing one required TextView,
 * time_date. inflate creates the view and passes it to bind, which finds that single child or
 * throws with its resource name.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemSectionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so this layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeDate;

  private ListItemSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView timeDate) {
    this.rootView = rootView;
    this.timeDate = timeDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated LinearLayout itself, keeping bind's input the item
    // root even when a parent is given.
    View root = inflater.inflate(R.layout.list_item_section, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The assignment inside the argument runs before the call, so id already holds
      // R.id.time_date if the lookup returns null and the block is left.
      TextView timeDate = ViewBindings.findChildViewById(rootView, id = R.id.time_date);
      if (timeDate == null) {
        break missingId;
      }

      return new ListItemSectionBinding((LinearLayout) rootView, timeDate);
    }
    // Reached only when time_date is missing; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
