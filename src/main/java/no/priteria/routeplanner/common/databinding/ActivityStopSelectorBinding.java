/*
 * Wraps one inflated activity_stop_selector layout, rooted in a LinearLayout, giving typed access
 * to its toolbar, text search box, two selector buttons and an image view. Both inflate overloads
 * lead into bind, which finds the five children in a fixed order and hands them to the private
 * constructor, so a binding exists only when every child is present.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityStopSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final Button selectorLocation;

  @NonNull
  public final Button selectorMap;

  @NonNull
  public final AutoCompleteTextView selectorTextsearch;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStopSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageButton, @NonNull Button selectorLocation,
      @NonNull Button selectorMap, @NonNull AutoCompleteTextView selectorTextsearch,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.selectorLocation = selectorLocation;
    this.selectorMap = selectorMap;
    this.selectorTextsearch = selectorTextsearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stop_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only below rootView, not rootView itself, so every
      // ID looked up here must belong to a descendant of the root.
      id = R.id.imageButton;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.selector_location;
      Button selectorLocation = ViewBindings.findChildViewById(rootView, id);
      if (selectorLocation == null) {
        break missingId;
      }

      id = R.id.selector_map;
      Button selectorMap = ViewBindings.findChildViewById(rootView, id);
      if (selectorMap == null) {
        break missingId;
      }

      id = R.id.selector_textsearch;
      AutoCompleteTextView selectorTextsearch = ViewBindings.findChildViewById(rootView, id);
      if (selectorTextsearch == null) {
        break missingId;
      }

      // Checked last: if both the search box and the toolbar were missing, the error names
      // selector_textsearch, since the block is left at the first failed lookup.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // LinearLayout; the missing-ID path is not taken in that case.
      return new ActivityStopSelectorBinding((LinearLayout) rootView, imageButton,
          selectorLocation, selectorMap, selectorTextsearch, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
