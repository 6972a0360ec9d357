/*
 * Binds the layout bottom_sheet_flex_fourth, rooted in a LinearLayoutCompat, holding
 * booking-reference, customer-service and SMS-confirmation texts, a button, and a header and icon.
 * Either inflate overload feeds the layout root into bind; bind checks the six child IDs one by
 * one and constructs the binding only after all resolve, otherwise it throws with the name of the
 * first missing ID. Instances keep final references to views of one tree and hold no other state.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

@SuppressWarnings("all")
public final class BottomSheetFlexFourthBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView flexFourthBookingReferences;

  @NonNull
  public final Button flexFourthButton;

  @NonNull
  public final TextView flexFourthCustomerService;

  @NonNull
  public final TextView flexFourthSmsConfirmation;

  /**
   * flex_header and flex_icon share ID names with other sheet layouts; each binding resolves them
   * inside its own root only.
   */
  @NonNull
  public final TextView flexHeader;

  @NonNull
  public final ImageView flexIcon;

  private BottomSheetFlexFourthBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final TextView flexFourthBookingReferences, @NonNull final Button flexFourthButton,
      @NonNull final TextView flexFourthCustomerService,
      @NonNull final TextView flexFourthSmsConfirmation, @NonNull final TextView flexHeader,
      @NonNull final ImageView flexIcon) {
    this.rootView = rootView;
    this.flexFourthBookingReferences = flexFourthBookingReferences;
    this.flexFourthButton = flexFourthButton;
    this.flexFourthCustomerService = flexFourthCustomerService;
    this.flexFourthSmsConfirmation = flexFourthSmsConfirmation;
    this.flexHeader = flexHeader;
    this.flexIcon = flexIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexFourthBinding inflate(@NonNull final LayoutInflater inflater) {
    // Yields a detached tree that the caller has to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexFourthBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Not attaching during inflation keeps the return value as this layout's root; a non-null
    // parent still gives it matching LayoutParams.
    final View root = inflater.inflate(R.layout.bottom_sheet_flex_fourth, parent, false);
    // parent must be non-null here, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexFourthBinding bind(@NonNull final View rootView) {
    int id;
    // Labeled block: a null result at any step jumps past the constructor to the exception below.
    missingId: {
      id = R.id.flex_fourth_booking_references;
      TextView flexFourthBookingReferences = ViewBindings.findChildViewById(rootView, id);
      if (flexFourthBookingReferences == null) {
        break missingId;
      }

      id = R.id.flex_fourth_button;
      Button flexFourthButton = ViewBindings.findChildViewById(rootView, id);
      if (flexFourthButton == null) {
        break missingId;
      }

      id = R.id.flex_fourth_customer_service;
      TextView flexFourthCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (flexFourthCustomerService == null) {
        break missingId;
      }

      id = R.id.flex_fourth_sms_confirmation;
      TextView flexFourthSmsConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (flexFourthSmsConfirmation == null) {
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

      // Requires the top element to be a LinearLayoutCompat; a plain LinearLayout root would fail
      // this cast, since the two types are unrelated.
      return new BottomSheetFlexFourthBinding((LinearLayoutCompat) rootView,
          flexFourthBookingReferences, flexFourthButton, flexFourthCustomerService,
          flexFourthSmsConfirmation, flexHeader, flexIcon);
    }
    // e.g. if flex_fourth_button is absent, the booking-references lookup passes, the button
    // lookup returns null, and the message ends in id/flex_fourth_button.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
