/*
 * Binds the layout bottom_sheet_flex_main, a ConstraintLayout holding back and close images, a
 * stretcher view, a ViewPager2 and a toolbar text. inflate loads the layout and passes the root to
 * bind, which resolves the five child IDs in order and builds the binding only when every one is
 * found. The pager is a plain field; this class sets no adapter or pages on it.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import no.priteria.routeplanner.common.R;

@SuppressWarnings("all")
public final class BottomSheetFlexMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeBottomSheet;

  @NonNull
  public final View containerStretcher;

  @NonNull
  public final ViewPager2 flexPager;

  /**
   * Typed as TextView, not a toolbar widget, so only TextView methods are available on it without
   * a cast.
   */
  @NonNull
  public final TextView toolbar;

  private BottomSheetFlexMainBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView backButton, @NonNull final ImageView closeBottomSheet,
      @NonNull final View containerStretcher, @NonNull final ViewPager2 flexPager,
      @NonNull final TextView toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeBottomSheet = closeBottomSheet;
    this.containerStretcher = containerStretcher;
    this.flexPager = flexPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexMainBinding inflate(@NonNull final LayoutInflater inflater) {
    // Returns a detached tree; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexMainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflation never attaches, so the layout root is returned; attaching, if asked, happens below
    // with addView on a parent that must then be non-null.
    final View root = inflater.inflate(R.layout.bottom_sheet_flex_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexMainBinding bind(@NonNull final View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still naming that view.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.flex_pager;
      ViewPager2 flexPager = ViewBindings.findChildViewById(rootView, id);
      if (flexPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout at the top of the layout.
      return new BottomSheetFlexMainBinding((ConstraintLayout) rootView, backButton,
          closeBottomSheet, containerStretcher, flexPager, toolbar);
    }
    // e.g. a missing flex_pager stops the chain after containerStretcher and reports
    // id/flex_pager; toolbar is then never looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
