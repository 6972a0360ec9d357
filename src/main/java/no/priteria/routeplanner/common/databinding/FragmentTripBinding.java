/*
 * Binds the trip-detail layout, whose LinearLayout root contains a swipe-refresh container, a
 * trip-points container, a note, booking controls and two buttons. inflate creates the view tree
 * and passes it to bind. bind looks up nine children by id in a fixed order and throws on the
 * first one absent. The root itself becomes viewTrip without any lookup. Every public field is
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookingIcon;

  @NonNull
  public final LinearLayout flexBookButton;

  @NonNull
  public final ConstraintLayout flexContainer;

  /**
   * Typed as a plain View, so the lookup needs no narrower type for this child.
   */
  @NonNull
  public final View sectionSeparator;

  @NonNull
  public final Button tripButtonNewTime;

  @NonNull
  public final TextView tripNoteView;

  @NonNull
  public final SwipeRefreshLayout tripSwipe;

  @NonNull
  public final Button tripTicketLink;

  /**
   * The same object as rootView, exposed as a public field, whereas rootView is reachable only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout viewTrip;

  @NonNull
  public final LinearLayout viewTripPoints;

  /**
   * Called only by bind, after every lookup succeeded.
   */
  private FragmentTripBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookingIcon,
      @NonNull LinearLayout flexBookButton, @NonNull ConstraintLayout flexContainer,
      @NonNull View sectionSeparator, @NonNull Button tripButtonNewTime,
      @NonNull TextView tripNoteView, @NonNull SwipeRefreshLayout tripSwipe,
      @NonNull Button tripTicketLink, @NonNull LinearLayout viewTrip,
      @NonNull LinearLayout viewTripPoints) {
    this.rootView = rootView;
    this.bookingIcon = bookingIcon;
    this.flexBookButton = flexBookButton;
    this.flexContainer = flexContainer;
    this.sectionSeparator = sectionSeparator;
    this.tripButtonNewTime = tripButtonNewTime;
    this.tripNoteView = tripNoteView;
    this.tripSwipe = tripSwipe;
    this.tripTicketLink = tripTicketLink;
    this.viewTrip = viewTrip;
    this.viewTripPoints = viewTripPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, not the parent; adding it
    // here when asked requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this block with id still naming the failed view;
    // a missing trip_swipe leaves id at R.id.trip_swipe, and the message ends with that resource
    // name.
    missingId: {
      id = R.id.booking_icon;
      ImageView bookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingIcon == null) {
        break missingId;
      }

      id = R.id.flex_book_button;
      LinearLayout flexBookButton = ViewBindings.findChildViewById(rootView, id);
      if (flexBookButton == null) {
        break missingId;
      }

      id = R.id.flex_container;
      ConstraintLayout flexContainer = ViewBindings.findChildViewById(rootView, id);
      if (flexContainer == null) {
        break missingId;
      }

      id = R.id.section_separator;
      View sectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeparator == null) {
        break missingId;
      }

      id = R.id.trip_button_new_time;
      Button tripButtonNewTime = ViewBindings.findChildViewById(rootView, id);
      if (tripButtonNewTime == null) {
        break missingId;
      }

      id = R.id.trip_note_view;
      TextView tripNoteView = ViewBindings.findChildViewById(rootView, id);
      if (tripNoteView == null) {
        break missingId;
      }

      id = R.id.trip_swipe;
      SwipeRefreshLayout tripSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tripSwipe == null) {
        break missingId;
      }

      id = R.id.trip_ticket_link;
      Button tripTicketLink = ViewBindings.findChildViewById(rootView, id);
      if (tripTicketLink == null) {
        break missingId;
      }

      // The root carries this id, so it is taken by casting the root instead of a lookup; a root
      // that is not a LinearLayout throws ClassCastException here, but only after the eight
      // earlier checks pass.
      LinearLayout viewTrip = (LinearLayout) rootView;

      id = R.id.view_trip_points;
      LinearLayout viewTripPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewTripPoints == null) {
        break missingId;
      }

      return new FragmentTripBinding((LinearLayout) rootView, bookingIcon, flexBookButton,
          flexContainer, sectionSeparator, tripButtonNewTime, tripNoteView, tripSwipe,
          tripTicketLink, viewTrip, viewTripPoints);
    }
    // Reached only through a break; it turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
