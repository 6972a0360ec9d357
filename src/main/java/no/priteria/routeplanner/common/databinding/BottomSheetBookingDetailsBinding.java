/*
 * Holds the views of the bottom_sheet_booking_details layout: a ConstraintLayout root with online
 * and phone booking buttons, text fields for time, performer and label, an icon, a close image and
 * a spacer View. bind looks up all ten children in one fixed sequence and constructs the binding
 * only after the last one succeeds; a missing child ends the sequence with an exception naming
 * that ID. The inflate overloads produce the root and delegate to bind, so the lookup rules are
 * the same on every path.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class BottomSheetBookingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bookOnlineButton;

  @NonNull
  public final ImageView bookOnlineButtonIcon;

  @NonNull
  public final Button bookPhoneButton;

  @NonNull
  public final TextView bookingTimeText;

  @NonNull
  public final ImageView closeBottomSheet;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View containerStretcher;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView performerText;

  /**
   * Declared as TextView, so only TextView methods are available on it.
   */
  @NonNull
  public final TextView toolbar;

  private BottomSheetBookingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bookOnlineButton, @NonNull ImageView bookOnlineButtonIcon,
      @NonNull Button bookPhoneButton, @NonNull TextView bookingTimeText,
      @NonNull ImageView closeBottomSheet, @NonNull View containerStretcher,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull TextView performerText,
      @NonNull TextView toolbar) {
    this.rootView = rootView;
    this.bookOnlineButton = bookOnlineButton;
    this.bookOnlineButtonIcon = bookOnlineButtonIcon;
    this.bookPhoneButton = bookPhoneButton;
    this.bookingTimeText = bookingTimeText;
    this.closeBottomSheet = closeBottomSheet;
    this.containerStretcher = containerStretcher;
    this.icon = icon;
    this.label = label;
    this.performerText = performerText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the ConstraintLayout root; passing null, as the
    // one-argument overload does, leaves the root without them.
    View root = inflater.inflate(R.layout.bottom_sheet_booking_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookingDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bookOnlineButton;
      // findChildViewById takes its return type from the assignment, so a view with this ID but of
      // another class fails with ClassCastException here rather than taking the missing-ID path.
      Button bookOnlineButton = ViewBindings.findChildViewById(rootView, id);
      if (bookOnlineButton == null) {
        break missingId;
      }

      id = R.id.bookOnlineButtonIcon;
      ImageView bookOnlineButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookOnlineButtonIcon == null) {
        break missingId;
      }

      id = R.id.bookPhoneButton;
      Button bookPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (bookPhoneButton == null) {
        break missingId;
      }

      id = R.id.bookingTimeText;
      TextView bookingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (bookingTimeText == null) {
        break missingId;
      }

      id = R.id.closeBottomSheet;
      ImageView closeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheet == null) {
        break missingId;
      }

      id = R.id.containerStretcher;
      View containerStretcher = ViewBindings.findChildViewById(rootView, id);
      if (containerStretcher == null) {
        break missingId;
      }

      // The search returns the first descendant carrying the ID, going through the root's children
      // in order, so with duplicate IDs in the tree the earlier match is bound.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.performerText;
      TextView performerText = ViewBindings.findChildViewById(rootView, id);
      if (performerText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten children are confirmed non-null by this point, matching the @NonNull annotations
      // on every field.
      return new BottomSheetBookingDetailsBinding((ConstraintLayout) rootView, bookOnlineButton,
          bookOnlineButtonIcon, bookPhoneButton, bookingTimeText, closeBottomSheet,
          containerStretcher, icon, label, performerText, toolbar);
    }
    // id still holds the last value assigned in the block, which is the failing lookup's ID
    // because every lookup assigns it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
