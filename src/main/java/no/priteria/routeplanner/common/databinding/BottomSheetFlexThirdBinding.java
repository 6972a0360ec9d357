/*
 * Gives typed, non-null access to the nine views of the bottom_sheet_flex_third layout so callers
 * need no lookups of their own. Both inflate methods end in bind, and bind can also be handed a
 * root that was inflated elsewhere. bind looks up each required child by id in a fixed order. It
 * either builds the binding from all nine views or throws, naming the first id it could not find.
 * The fields are final, so a binding keeps pointing at the same views for its whole life, and
 * getRoot returns the scroll view that holds them.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class BottomSheetFlexThirdBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; its type means bind accepts only a
   * NestedScrollView root, because bind casts to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView flexHeader;

  @NonNull
  public final ImageView flexIcon;

  @NonNull
  public final TextView flexThirdActionLabel;

  @NonNull
  public final TextView flexThirdError;

  @NonNull
  public final TextView flexThirdExplanation;

  @NonNull
  public final EditText flexThirdOtpInput;

  @NonNull
  public final FrameLayout flexThirdOtpWrapper;

  @NonNull
  public final Button flexThirdSendButton;

  @NonNull
  public final ProgressBar flexThirdSendButtonProgress;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found.
   */
  private BottomSheetFlexThirdBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView flexHeader, @NonNull ImageView flexIcon,
      @NonNull TextView flexThirdActionLabel, @NonNull TextView flexThirdError,
      @NonNull TextView flexThirdExplanation, @NonNull EditText flexThirdOtpInput,
      @NonNull FrameLayout flexThirdOtpWrapper, @NonNull Button flexThirdSendButton,
      @NonNull ProgressBar flexThirdSendButtonProgress) {
    this.rootView = rootView;
    this.flexHeader = flexHeader;
    this.flexIcon = flexIcon;
    this.flexThirdActionLabel = flexThirdActionLabel;
    this.flexThirdError = flexThirdError;
    this.flexThirdExplanation = flexThirdExplanation;
    this.flexThirdOtpInput = flexThirdOtpInput;
    this.flexThirdOtpWrapper = flexThirdOtpWrapper;
    this.flexThirdSendButton = flexThirdSendButton;
    this.flexThirdSendButtonProgress = flexThirdSendButtonProgress;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place getRoot into the hierarchy itself, for
    // example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can derive layout params for
    // the root from it; attachToRoot stays false so the addView below is the only attach.
    View root = inflater.inflate(R.layout.bottom_sheet_flex_third, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexThirdBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.flex_header;
      // Lookups run in this order, so if both flex_header and flex_icon are missing, only
      // flex_header is reported.
      TextView flexHeader = ViewBindings.findChildViewById(rootView, id);
      if (flexHeader == null) {
        break missingId;
      }

      id = R.id.flex_icon;
      ImageView flexIcon = ViewBindings.findChildViewById(rootView, id);
      if (flexIcon == null) {
        break missingId;
      }

      id = R.id.flex_third_action_label;
      TextView flexThirdActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdActionLabel == null) {
        break missingId;
      }

      id = R.id.flex_third_error;
      TextView flexThirdError = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdError == null) {
        break missingId;
      }

      id = R.id.flex_third_explanation;
      TextView flexThirdExplanation = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdExplanation == null) {
        break missingId;
      }

      id = R.id.flex_third_otp_input;
      EditText flexThirdOtpInput = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdOtpInput == null) {
        break missingId;
      }

      id = R.id.flex_third_otp_wrapper;
      FrameLayout flexThirdOtpWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdOtpWrapper == null) {
        break missingId;
      }

      id = R.id.flex_third_send_button;
      Button flexThirdSendButton = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdSendButton == null) {
        break missingId;
      }

      id = R.id.flex_third_send_button_progress;
      ProgressBar flexThirdSendButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (flexThirdSendButtonProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a NestedScrollView, even
      // when all nine children were found.
      return new BottomSheetFlexThirdBinding((NestedScrollView) rootView, flexHeader, flexIcon,
          flexThirdActionLabel, flexThirdError, flexThirdExplanation, flexThirdOtpInput,
          flexThirdOtpWrapper, flexThirdSendButton, flexThirdSendButtonProgress);
    }
    // Reached only through a break, with id left at the failed lookup; resource names take the
    // form package:id/entry, so a missing send button gives a message ending in
    // id/flex_third_send_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
