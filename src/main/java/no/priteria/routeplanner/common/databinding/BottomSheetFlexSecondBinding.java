/*
 * Binds the layout bottom_sheet_flex_second, rooted in a NestedScrollView, and exposes its twelve
 * child views, among them a country-code spinner, a phone input with its wrapper, an error text
 * and a send button with arrow and progress views. inflate loads the layout and hands its root to
 * bind; bind looks up every ID in a fixed order and calls the private constructor only once all
 * are non-null, otherwise throwing with the first missing ID's name. The binding only stores
 * references; this class changes no visibility, text or state on any of the views.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

@SuppressWarnings("all")
public final class BottomSheetFlexSecondBinding implements ViewBinding {
  /**
   * A NestedScrollView holds a single direct child, yet the lookups in bind still find views
   * nested deeper inside it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * flex_dropdown_indicator, flex_header and flex_icon also appear in the first-page binding;
   * since each bind searches only its own root, these fields point at this layout's views.
   */
  @NonNull
  public final ImageView flexDropdownIndicator;

  @NonNull
  public final TextView flexHeader;

  @NonNull
  public final ImageView flexIcon;

  @NonNull
  public final TextView flexSecondActionLabel;

  @NonNull
  public final Spinner flexSecondCountryCodesSpinner;

  @NonNull
  public final TextView flexSecondError;

  @NonNull
  public final TextView flexSecondExplanation;

  /**
   * Typed as EditText so text can be read and changed through it directly; its surrounding
   * FrameLayout is a separate field.
   */
  @NonNull
  public final EditText flexSecondPhoneInput;

  @NonNull
  public final FrameLayout flexSecondPhoneWrapper;

  @NonNull
  public final Button flexSecondSendButton;

  @NonNull
  public final ImageView flexSecondSendButtonArrow;

  @NonNull
  public final ProgressBar flexSecondSendButtonProgress;

  /**
   * Private: bind is the sole creator, so no field can be null after construction.
   */
  private BottomSheetFlexSecondBinding(@NonNull final NestedScrollView rootView,
      @NonNull final ImageView flexDropdownIndicator, @NonNull final TextView flexHeader,
      @NonNull final ImageView flexIcon, @NonNull final TextView flexSecondActionLabel,
      @NonNull final Spinner flexSecondCountryCodesSpinner,
      @NonNull final TextView flexSecondError, @NonNull final TextView flexSecondExplanation,
      @NonNull final EditText flexSecondPhoneInput,
      @NonNull final FrameLayout flexSecondPhoneWrapper,
      @NonNull final Button flexSecondSendButton,
      @NonNull final ImageView flexSecondSendButtonArrow,
      @NonNull final ProgressBar flexSecondSendButtonProgress) {
    this.rootView = rootView;
    this.flexDropdownIndicator = flexDropdownIndicator;
    this.flexHeader = flexHeader;
    this.flexIcon = flexIcon;
    this.flexSecondActionLabel = flexSecondActionLabel;
    this.flexSecondCountryCodesSpinner = flexSecondCountryCodesSpinner;
    this.flexSecondError = flexSecondError;
    this.flexSecondExplanation = flexSecondExplanation;
    this.flexSecondPhoneInput = flexSecondPhoneInput;
    this.flexSecondPhoneWrapper = flexSecondPhoneWrapper;
    this.flexSecondSendButton = flexSecondSendButton;
    this.flexSecondSendButtonArrow = flexSecondSendButtonArrow;
    this.flexSecondSendButtonProgress = flexSecondSendButtonProgress;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexSecondBinding inflate(@NonNull final LayoutInflater inflater) {
    // Gives a detached tree; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexSecondBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's NestedScrollView, not the
    // parent.
    final View root = inflater.inflate(R.layout.bottom_sheet_flex_second, parent, false);
    // Manual attach; parent must be given whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexSecondBinding bind(@NonNull final View rootView) {
    int id;
    // Any lookup returning null breaks out of this block to the exception, skipping the
    // constructor.
    missingId: {
      id = R.id.flex_dropdown_indicator;
      ImageView flexDropdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flexDropdownIndicator == null) {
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

      id = R.id.flex_second_action_label;
      TextView flexSecondActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondActionLabel == null) {
        break missingId;
      }

      id = R.id.flex_second_country_codes_spinner;
      Spinner flexSecondCountryCodesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondCountryCodesSpinner == null) {
        break missingId;
      }

      id = R.id.flex_second_error;
      TextView flexSecondError = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondError == null) {
        break missingId;
      }

      id = R.id.flex_second_explanation;
      TextView flexSecondExplanation = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondExplanation == null) {
        break missingId;
      }

      id = R.id.flex_second_phone_input;
      EditText flexSecondPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondPhoneInput == null) {
        break missingId;
      }

      id = R.id.flex_second_phone_wrapper;
      FrameLayout flexSecondPhoneWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondPhoneWrapper == null) {
        break missingId;
      }

      id = R.id.flex_second_send_button;
      Button flexSecondSendButton = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondSendButton == null) {
        break missingId;
      }

      id = R.id.flex_second_send_button_arrow;
      ImageView flexSecondSendButtonArrow = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondSendButtonArrow == null) {
        break missingId;
      }

      id = R.id.flex_second_send_button_progress;
      ProgressBar flexSecondSendButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (flexSecondSendButtonProgress == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top element is not a NestedScrollView.
      return new BottomSheetFlexSecondBinding((NestedScrollView) rootView, flexDropdownIndicator,
          flexHeader, flexIcon, flexSecondActionLabel, flexSecondCountryCodesSpinner,
          flexSecondError, flexSecondExplanation, flexSecondPhoneInput, flexSecondPhoneWrapper,
          flexSecondSendButton, flexSecondSendButtonArrow, flexSecondSendButtonProgress);
    }
    // e.g. if flex_second_error were missing, the five lookups before it succeed, id is left at
    // flex_second_error, later views such as the phone input are never checked, and the message
    // ends in id/flex_second_error.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
