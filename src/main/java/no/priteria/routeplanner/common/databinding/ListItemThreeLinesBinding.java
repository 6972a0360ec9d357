/*
 * Binds a three-line list item layout: a LinearLayout root with eleven required children,
 * including image views, text views and two nested layouts. The inflate overloads inflate the
 * layout and delegate to bind, which looks up the children one by one in a fixed order. If any is
 * absent, bind stops at that one and throws with its resource name, so one binding never holds a
 * partial set of views. The fields are final and set once by the private constructor, so a binding
 * keeps referring to the views it was built from.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemThreeLinesBinding implements ViewBinding {
  /**
   * The LinearLayout root; bind casts the given view to this type at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookingIcon;

  /**
   * Exposed as a ConstraintLayout, so the view with this id must be one.
   */
  @NonNull
  public final ConstraintLayout flexTopLabel;

  @NonNull
  public final ImageView imageBooking;

  @NonNull
  public final ImageView imageNote;

  @NonNull
  public final ImageView imageWarning;

  @NonNull
  public final TextView tripAltHeaderPrice;

  @NonNull
  public final TextView tripAltNumChanges;

  @NonNull
  public final TextView tripAltPrice;

  @NonNull
  public final TextView tripAltStart;

  @NonNull
  public final TextView tripAltTravelDuration;

  /**
   * A nested LinearLayout under the root; the binding exposes it only as a container and looks up
   * none of its children.
   */
  @NonNull
  public final LinearLayout tripPointsColumn;

  private ListItemThreeLinesBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookingIcon,
      @NonNull ConstraintLayout flexTopLabel, @NonNull ImageView imageBooking,
      @NonNull ImageView imageNote, @NonNull ImageView imageWarning,
      @NonNull TextView tripAltHeaderPrice, @NonNull TextView tripAltNumChanges,
      @NonNull TextView tripAltPrice, @NonNull TextView tripAltStart,
      @NonNull TextView tripAltTravelDuration, @NonNull LinearLayout tripPointsColumn) {
    this.rootView = rootView;
    this.bookingIcon = bookingIcon;
    this.flexTopLabel = flexTopLabel;
    this.imageBooking = imageBooking;
    this.imageNote = imageNote;
    this.imageWarning = imageWarning;
    this.tripAltHeaderPrice = tripAltHeaderPrice;
    this.tripAltNumChanges = tripAltNumChanges;
    this.tripAltPrice = tripAltPrice;
    this.tripAltStart = tripAltStart;
    this.tripAltTravelDuration = tripAltTravelDuration;
    this.tripPointsColumn = tripPointsColumn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreeLinesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThreeLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root instead of the parent, which bind
    // needs to search for children.
    View root = inflater.inflate(R.layout.list_item_three_lines, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreeLinesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each call sets id inside its argument before searching, so a break leaves id naming the
    // missing view; a full pass returns from within the block.
    missingId: {
      // Lookups run in the order of the fields, so when several ids are absent only the first is
      // reported: with image_note and trip_alt_price both missing, the check on image_note breaks
      // first.
      ImageView bookingIcon = ViewBindings.findChildViewById(rootView, id = R.id.booking_icon);
      if (bookingIcon == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is cast to ConstraintLayout here; a view of
      // another class with this id fails with ClassCastException.
      ConstraintLayout flexTopLabel = ViewBindings.findChildViewById(rootView, id = R.id.flex_top_label);
      if (flexTopLabel == null) {
        break missingId;
      }

      ImageView imageBooking = ViewBindings.findChildViewById(rootView, id = R.id.image_booking);
      if (imageBooking == null) {
        break missingId;
      }

      ImageView imageNote = ViewBindings.findChildViewById(rootView, id = R.id.image_note);
      if (imageNote == null) {
        break missingId;
      }

      ImageView imageWarning = ViewBindings.findChildViewById(rootView, id = R.id.image_warning);
      if (imageWarning == null) {
        break missingId;
      }

      TextView tripAltHeaderPrice = ViewBindings.findChildViewById(rootView, id = R.id.trip_alt_header_price);
      if (tripAltHeaderPrice == null) {
        break missingId;
      }

      TextView tripAltNumChanges = ViewBindings.findChildViewById(rootView, id = R.id.trip_alt_num_changes);
      if (tripAltNumChanges == null) {
        break missingId;
      }

      TextView tripAltPrice = ViewBindings.findChildViewById(rootView, id = R.id.trip_alt_price);
      if (tripAltPrice == null) {
        break missingId;
      }

      TextView tripAltStart = ViewBindings.findChildViewById(rootView, id = R.id.trip_alt_start);
      if (tripAltStart == null) {
        break missingId;
      }

      TextView tripAltTravelDuration = ViewBindings.findChildViewById(rootView, id = R.id.trip_alt_travel_duration);
      if (tripAltTravelDuration == null) {
        break missingId;
      }

      LinearLayout tripPointsColumn = ViewBindings.findChildViewById(rootView, id = R.id.trip_points_column);
      if (tripPointsColumn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after every child lookup has
      // succeeded.
      return new ListItemThreeLinesBinding((LinearLayout) rootView, bookingIcon, flexTopLabel,
          imageBooking, imageNote, imageWarning, tripAltHeaderPrice, tripAltNumChanges, tripAltPrice,
          tripAltStart, tripAltTravelDuration, tripPointsColumn);
    }
    // getResourceName gives the package:type/entry form of the id left from the failed check, so
    // the message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
