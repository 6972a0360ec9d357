/*
 * Binds a single trip row from layout bottom_sheet_flex_first_trip_item, rooted in a LinearLayout,
 * and exposes its divider, departure and arrival texts, and transport icon and name as final
 * fields. inflate loads the layout and passes the root to bind, which looks up each child by ID
 * and builds the binding only when all five exist, otherwise throwing. Each inflate call creates a
 * new tree and a new binding, so several rows can be held at once, each with its own fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

@SuppressWarnings("all")
public final class BottomSheetFlexFirstTripItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its ID name with a divider in the first-page layout; lookups are scoped to this row's
   * root, so the two never mix.
   */
  @NonNull
  public final View flexFirstDateDivider;

  @NonNull
  public final TextView flexTripArrival;

  @NonNull
  public final TextView flexTripDeparture;

  @NonNull
  public final ImageView flexTripTransportMeanIcon;

  @NonNull
  public final TextView flexTripTransportMeanName;

  private BottomSheetFlexFirstTripItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final View flexFirstDateDivider, @NonNull final TextView flexTripArrival,
      @NonNull final TextView flexTripDeparture,
      @NonNull final ImageView flexTripTransportMeanIcon,
      @NonNull final TextView flexTripTransportMeanName) {
    this.rootView = rootView;
    this.flexFirstDateDivider = flexFirstDateDivider;
    this.flexTripArrival = flexTripArrival;
    this.flexTripDeparture = flexTripDeparture;
    this.flexTripTransportMeanIcon = flexTripTransportMeanIcon;
    this.flexTripTransportMeanName = flexTripTransportMeanName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFlexFirstTripItemBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Without a parent the row is returned detached, and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFlexFirstTripItemBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root, not the parent; attaching
    // then happens by addView below, which needs a non-null parent.
    final View root = inflater.inflate(R.layout.bottom_sheet_flex_first_trip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFlexFirstTripItemBinding bind(@NonNull final View rootView) {
    int id;
    // A failed lookup breaks out here to the exception code, with id still set to the view that
    // was not found.
    missingId: {
      id = R.id.flex_first_date_divider;
      View flexFirstDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (flexFirstDateDivider == null) {
        break missingId;
      }

      id = R.id.flex_trip_arrival;
      TextView flexTripArrival = ViewBindings.findChildViewById(rootView, id);
      if (flexTripArrival == null) {
        break missingId;
      }

      id = R.id.flex_trip_departure;
      TextView flexTripDeparture = ViewBindings.findChildViewById(rootView, id);
      if (flexTripDeparture == null) {
        break missingId;
      }

      id = R.id.flex_trip_transport_mean_icon;
      ImageView flexTripTransportMeanIcon = ViewBindings.findChildViewById(rootView, id);
      if (flexTripTransportMeanIcon == null) {
        break missingId;
      }

      id = R.id.flex_trip_transport_mean_name;
      TextView flexTripTransportMeanName = ViewBindings.findChildViewById(rootView, id);
      if (flexTripTransportMeanName == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a LinearLayout.
      return new BottomSheetFlexFirstTripItemBinding((LinearLayout) rootView, flexFirstDateDivider,
          flexTripArrival, flexTripDeparture, flexTripTransportMeanIcon, flexTripTransportMeanName);
    }
    // e.g. a row lacking flex_trip_arrival stops at the second lookup, departure and the transport
    // views are never checked, and the message ends in id/flex_trip_arrival.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
