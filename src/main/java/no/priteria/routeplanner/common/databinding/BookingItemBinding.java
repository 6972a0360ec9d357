/*
 * Binds one booking_item row, a LinearLayout with an icon, a text view and a chevron image,
 * returning them as typed fields. Both inflate overloads and direct calls to bind pass through the
 * same lookup sequence, and the row root is exposed both through getRoot and as bookingRow.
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

public final class BookingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookingChevron;

  @NonNull
  public final ImageView bookingIcon;

  /**
   * Same object as the root, so listeners or padding set here apply to the whole row.
   */
  @NonNull
  public final LinearLayout bookingRow;

  @NonNull
  public final TextView bookingText;

  private BookingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookingChevron,
      @NonNull ImageView bookingIcon, @NonNull LinearLayout bookingRow,
      @NonNull TextView bookingText) {
    this.rootView = rootView;
    this.bookingChevron = bookingChevron;
    this.bookingIcon = bookingIcon;
    this.bookingRow = bookingRow;
    this.bookingText = bookingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_item, parent, false);
    // Because attaching happens after inflation, the binding's root is the row view itself, not
    // the parent, whichever flag is passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.booking_chevron;
      ImageView bookingChevron = ViewBindings.findChildViewById(rootView, id);
      if (bookingChevron == null) {
        break missingId;
      }

      id = R.id.booking_icon;
      ImageView bookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingIcon == null) {
        break missingId;
      }

      // The cast sits between two lookups: with a root that is not a LinearLayout,
      // ClassCastException is thrown even if booking_text is also missing.
      LinearLayout bookingRow = (LinearLayout) rootView;

      id = R.id.booking_text;
      TextView bookingText = ViewBindings.findChildViewById(rootView, id);
      if (bookingText == null) {
        break missingId;
      }

      // The root is cast again here for rootView, giving two references, rootView and bookingRow,
      // to one view.
      return new BookingItemBinding((LinearLayout) rootView, bookingChevron, bookingIcon,
          bookingRow, bookingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
