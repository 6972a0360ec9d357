/*
 * Gives typed, non-null access to the two views of the dialog_via_point_delay layout: a number
 * picker and a submit button inside a LinearLayout root. Both inflate methods end in bind. bind
 * looks up the picker, then the button, and throws, naming the first one that is absent. If both
 * are found it casts the root and builds the binding.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class DialogViaPointDelayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker routeplannerViaDelayPicker;

  @NonNull
  public final Button routeplannerViaDelaySubmit;

  /**
   * Private; bind calls it only after both lookups succeed.
   */
  private DialogViaPointDelayBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker routeplannerViaDelayPicker,
      @NonNull Button routeplannerViaDelaySubmit) {
    this.rootView = rootView;
    this.routeplannerViaDelayPicker = routeplannerViaDelayPicker;
    this.routeplannerViaDelaySubmit = routeplannerViaDelaySubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViaPointDelayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; getRoot must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViaPointDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout params; the addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_via_point_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViaPointDelayBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // The picker is checked before the button, so when both are missing the message names
      // routeplanner_via_delay_picker.
      id = R.id.routeplanner_via_delay_picker;
      NumberPicker routeplannerViaDelayPicker = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerViaDelayPicker == null) {
        break missingId;
      }

      id = R.id.routeplanner_via_delay_submit;
      Button routeplannerViaDelaySubmit = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerViaDelaySubmit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new DialogViaPointDelayBinding((LinearLayout) rootView, routeplannerViaDelayPicker,
          routeplannerViaDelaySubmit);
    }
    // Only reached through a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
