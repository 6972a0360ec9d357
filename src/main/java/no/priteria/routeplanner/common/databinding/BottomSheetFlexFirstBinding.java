/*
 * Wraps the view tree of layout bottom_sheet_flex_first, rooted in a FrameLayout, and exposes its
 * eleven required child views as typed final fields. Callers get an instance from either inflate
 * overload, which loads the layout and hands its root to bind, or by calling bind directly on a
 * view they already hold. bind resolves every child by resource ID before the constructor runs, so
 * an instance exists only when all of them were found; otherwise it throws. The fields are set
 * once and never reassigned, so a binding stays tied to the single tree it was built from.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

@SuppressWarnings("all")
public final class BottomSheetFlexFirstBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView flexDropdownIndicator;

  @NonNull
  public final Button flexFirstBookButton;

  @NonNull
  public final View flexFirstDateDivider;

  @NonNull
  public final TextView flexFirstDateLabel;

  @NonNull
  public final TextView flexFirstDateValue;

  @NonNull
  public final View flexFirstSeatsDivider;

  @NonNull
  public final TextView flexFirstSeatsLabel;

  @NonNull
  public final Spinner flexFirstSeatsSpinner;

  @NonNull
  public final LinearLayout flexFirstTripsContainer;

  @NonNull
  public final TextView flexHeader;

  @NonNull
  public final ImageView flexIcon;

  /**
   * Private, so bind is the only way to create a binding, and every argument has been checked for
   * null before it gets here.
   */
  private BottomSheetFlexFirstBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView flexDropdownIndicator, @NonNull final Button flexFirstBookButton,
      @NonNull final View flexFirstDateDivider, @NonNull final TextView flexFirstDateLabel,
      @NonNull final TextView flexFirstDateValue, @NonNull final View flexFirstSeatsDivider,
      @NonNull final TextView flexFirstSeatsLabel, @NonNull final Spinner flexFirstSeatsSpinner,
      @NonNull final LinearLayout flexFirstTripsContainer, @NonNull final TextView flexHeader,
      @NonNull final ImageView flexIcon) {
    this.rootView = rootView;
    this.flexDropdownIndicator = flexDropdownIndicator;
    this.flexFirstBookButton = flexFirstBookButton;
    this.flexFirstDateDivider = flexFirstDateDivider;
    this.flexFirstDateLabel = flexFirstDateLabel;
    this.flexFirstDateValue = flexFirstDateValue;
    this.flexFirstSeatsDivider = flexFirstSeatsDivider;
    this.flexFirstSeatsLabel = flexFirstSeatsLabel;
    this.flexFirstSeatsSpinner = flexFirstSeatsSpinner;
    this.flexFirstTripsContainer = flexFirstTripsContainer;
    this.flexHeader = flexHeader;
    this.flexIcon = flexIcon;
  }

  /**
   * Returns the FrameLayout the binding was built on; this is the view to add to or remove from a
   * container to move the whole sheet content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexFirstBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes have no parent to
    // build LayoutParams from, and the caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexFirstBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater then returns the
    // layout's own root rather than the parent; a given parent still supplies matching
    // LayoutParams for that root.
    final View root = inflater.inflate(R.layout.bottom_sheet_flex_first, parent, false);
    // Attachment is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexFirstBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up; when a lookup fails it still names that view, and the error
    // path after the block reads it.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception; lookups run in this fixed order, so the first absent view is the
    // one reported.
    missingId: {
      id = R.id.flex_dropdown_indicator;
      // findChildViewById searches below the root for the ID and returns null when nothing
      // matches.
      ImageView flexDropdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flexDropdownIndicator == null) {
        break missingId;
      }

      id = R.id.flex_first_book_button;
      Button flexFirstBookButton = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstBookButton == null) {
        break missingId;
      }

      id = R.id.flex_first_date_divider;
      View flexFirstDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstDateDivider == null) {
        break missingId;
      }

      id = R.id.flex_first_date_label;
      TextView flexFirstDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstDateLabel == null) {
        break missingId;
      }

      id = R.id.flex_first_date_value;
      TextView flexFirstDateValue = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstDateValue == null) {
        break missingId;
      }

      id = R.id.flex_first_seats_divider;
      View flexFirstSeatsDivider = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstSeatsDivider == null) {
        break missingId;
      }

      id = R.id.flex_first_seats_label;
      TextView flexFirstSeatsLabel = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstSeatsLabel == null) {
        break missingId;
      }

      id = R.id.flex_first_seats_spinner;
      Spinner flexFirstSeatsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstSeatsSpinner == null) {
        break missingId;
      }

      id = R.id.flex_first_trips_container;
      LinearLayout flexFirstTripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstTripsContainer == null) {
        break missingId;
      }

      id = R.id.flex_header;
      TextView flexHeader = ViewBindings.findChildViewById(rootView, id);
      if (flexHeader == null) {
        break missingId;
      }

      id = R.id.flex_icon;
      ImageView flexIcon = ViewBindings.findChildViewById(rootView, id);
      if (flexIcon == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a FrameLayout; a root of another type
      // fails here with ClassCastException.
      return new BottomSheetFlexFirstBinding((FrameLayout) rootView, flexDropdownIndicator,
          flexFirstBookButton, flexFirstDateDivider, flexFirstDateLabel, flexFirstDateValue,
          flexFirstSeatsDivider, flexFirstSeatsLabel, flexFirstSeatsSpinner,
          flexFirstTripsContainer, flexHeader, flexIcon);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry; e.g. if
    // flex_first_seats_spinner were absent, the seven lookups before it succeed, id is left at
    // that spinner, and the message ends in id/flex_first_seats_spinner.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
