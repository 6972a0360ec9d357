/*
 * Collects typed references to nine views of the activity_busstop layout under its LinearLayout
 * root, among them a swipe-refresh container, two buttons and a toolbar. Both inflate overloads
 * produce the view tree and hand it to bind, which can also be called directly on a tree already
 * inflated elsewhere. bind resolves the ids in a fixed order and calls the private constructor
 * only when every one was found. The public fields are final and cannot be reassigned after
 * construction.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityBusstopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout busstopButtons;

  @NonNull
  public final SwipeRefreshLayout busstopSwipe;

  @NonNull
  public final Button buttonUseDeparture;

  @NonNull
  public final Button buttonUseDestination;

  @NonNull
  public final LinearLayout layoutMoreDepartures;

  @NonNull
  public final Button textMoreDepartures;

  @NonNull
  public final TextView textRouteplanner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewNextDeparture;

  private ActivityBusstopBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout busstopButtons, @NonNull SwipeRefreshLayout busstopSwipe,
      @NonNull Button buttonUseDeparture, @NonNull Button buttonUseDestination,
      @NonNull LinearLayout layoutMoreDepartures, @NonNull Button textMoreDepartures,
      @NonNull TextView textRouteplanner, @NonNull Toolbar toolbar,
      @NonNull LinearLayout viewNextDeparture) {
    this.rootView = rootView;
    this.busstopButtons = busstopButtons;
    this.busstopSwipe = busstopSwipe;
    this.buttonUseDeparture = buttonUseDeparture;
    this.buttonUseDestination = buttonUseDestination;
    this.layoutMoreDepartures = layoutMoreDepartures;
    this.textMoreDepartures = textMoreDepartures;
    this.textRouteplanner = textRouteplanner;
    this.toolbar = toolbar;
    this.viewNextDeparture = viewNextDeparture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusstopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusstopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater create layout params for that
    // parent; the attach itself happens in the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_busstop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusstopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break skips the return and lands on the throw with id still holding the failed lookup; for
    // example, if only button_use_destination is absent, the first three lookups succeed and the
    // message names that id.
    missingId: {
      id = R.id.busstop_buttons;
      RelativeLayout busstopButtons = ViewBindings.findChildViewById(rootView, id);
      if (busstopButtons == null) {
        break missingId;
      }

      id = R.id.busstop_swipe;
      SwipeRefreshLayout busstopSwipe = ViewBindings.findChildViewById(rootView, id);
      if (busstopSwipe == null) {
        break missingId;
      }

      id = R.id.button_use_departure;
      Button buttonUseDeparture = ViewBindings.findChildViewById(rootView, id);
      if (buttonUseDeparture == null) {
        break missingId;
      }

      id = R.id.button_use_destination;
      Button buttonUseDestination = ViewBindings.findChildViewById(rootView, id);
      if (buttonUseDestination == null) {
        break missingId;
      }

      id = R.id.layout_more_departures;
      LinearLayout layoutMoreDepartures = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreDepartures == null) {
        break missingId;
      }

      id = R.id.text_more_departures;
      // This id is bound as a Button even though the field name starts with text; the variable
      // type decides the cast, so the layout must declare a Button or a subclass here.
      Button textMoreDepartures = ViewBindings.findChildViewById(rootView, id);
      if (textMoreDepartures == null) {
        break missingId;
      }

      id = R.id.text_routeplanner;
      TextView textRouteplanner = ViewBindings.findChildViewById(rootView, id);
      if (textRouteplanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_next_departure;
      LinearLayout viewNextDeparture = ViewBindings.findChildViewById(rootView, id);
      if (viewNextDeparture == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a view that is not a LinearLayout throws
      // ClassCastException, and only after all nine lookups have passed.
      return new ActivityBusstopBinding((LinearLayout) rootView, busstopButtons, busstopSwipe,
          buttonUseDeparture, buttonUseDestination, layoutMoreDepartures, textMoreDepartures,
          textRouteplanner, toolbar, viewNextDeparture);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
