/*
 * Gives typed, non-null access to the five views of the bottom_sheet_flex_zero layout, whose root
 * is a ConstraintLayout. Both inflate methods end in bind, and bind can also be called on a root
 * that was already inflated. bind resolves the ids in a fixed order and throws a
 * NullPointerException that names the first id that is absent. R.id.flex_icon is also looked up by
 * the third flex sheet binding. Each lookup searches only the root it is given, so the two layouts
 * do not interfere.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class BottomSheetFlexZeroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flexFourthBookingReferences;

  @NonNull
  public final ImageView flexIcon;

  @NonNull
  public final Button flexZeroButton;

  /**
   * Typed as a scroll view rather than a text view, so any content inside it must be reached
   * through this view; the binding exposes nothing deeper.
   */
  @NonNull
  public final NestedScrollView flexZeroError;

  @NonNull
  public final ProgressBar flexZeroProgress;

  private BottomSheetFlexZeroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flexFourthBookingReferences, @NonNull ImageView flexIcon,
      @NonNull Button flexZeroButton, @NonNull NestedScrollView flexZeroError,
      @NonNull ProgressBar flexZeroProgress) {
    this.rootView = rootView;
    this.flexFourthBookingReferences = flexFourthBookingReferences;
    this.flexIcon = flexIcon;
    this.flexZeroButton = flexZeroButton;
    this.flexZeroError = flexZeroError;
    this.flexZeroProgress = flexZeroProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexZeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller is responsible for adding getRoot to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexZeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params; the actual attach, if any, is the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_flex_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexZeroBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Checked first, so a layout that lacks both this view and flex_zero_button reports only
      // flex_fourth_booking_references.
      id = R.id.flex_fourth_booking_references;
      TextView flexFourthBookingReferences = ViewBindings.findChildViewById(rootView, id);
      if (flexFourthBookingReferences == null) {
        break missingId;
      }

      id = R.id.flex_icon;
      ImageView flexIcon = ViewBindings.findChildViewById(rootView, id);
      if (flexIcon == null) {
        break missingId;
      }

      id = R.id.flex_zero_button;
      Button flexZeroButton = ViewBindings.findChildViewById(rootView, id);
      if (flexZeroButton == null) {
        break missingId;
      }

      id = R.id.flex_zero_error;
      NestedScrollView flexZeroError = ViewBindings.findChildViewById(rootView, id);
      if (flexZeroError == null) {
        break missingId;
      }

      id = R.id.flex_zero_progress;
      ProgressBar flexZeroProgress = ViewBindings.findChildViewById(rootView, id);
      if (flexZeroProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every child
      // was found.
      return new BottomSheetFlexZeroBinding((ConstraintLayout) rootView,
          flexFourthBookingReferences, flexIcon, flexZeroButton, flexZeroError, flexZeroProgress);
    }
    // id still holds the failed lookup here, so the message names exactly one missing view, such
    // as one ending in id/flex_zero_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
