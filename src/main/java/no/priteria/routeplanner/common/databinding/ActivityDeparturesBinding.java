/*
 * Binds the activity_departures layout: a LinearLayout root plus seven children, including a
 * DepartureListScrollView, a swipe-refresh container and a load-more row made of a layout, a
 * progress bar and a text view. The inflate overloads build the root and defer to bind, which
 * resolves each id under that root in declaration order. The first id not found stops the lookups
 * and is reported in a NullPointerException, so one call reports at most one missing view.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.view.DepartureListScrollView;

public final class ActivityDeparturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DepartureListScrollView departuresScrollView;

  @NonNull
  public final SwipeRefreshLayout departuresSwipe;

  @NonNull
  public final LinearLayout loadMoreDepartures;

  @NonNull
  public final ProgressBar loadMoreDeparturesSpinner;

  @NonNull
  public final TextView loadMoreDeparturesText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewNextDeparture;

  private ActivityDeparturesBinding(@NonNull LinearLayout rootView,
      @NonNull DepartureListScrollView departuresScrollView,
      @NonNull SwipeRefreshLayout departuresSwipe, @NonNull LinearLayout loadMoreDepartures,
      @NonNull ProgressBar loadMoreDeparturesSpinner, @NonNull TextView loadMoreDeparturesText,
      @NonNull Toolbar toolbar, @NonNull LinearLayout viewNextDeparture) {
    this.rootView = rootView;
    this.departuresScrollView = departuresScrollView;
    this.departuresSwipe = departuresSwipe;
    this.loadMoreDepartures = loadMoreDepartures;
    this.loadMoreDeparturesSpinner = loadMoreDeparturesSpinner;
    this.loadMoreDeparturesText = loadMoreDeparturesText;
    this.toolbar = toolbar;
    this.viewNextDeparture = viewNextDeparture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form builds the tree with no parent, so the root is not attached and gets
    // no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to generate layout params; it is attached by the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_departures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeparturesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.departures_scroll_view;
      // The generic lookup result is cast to DepartureListScrollView, so this id must be declared
      // with that class or a subclass; a view of any other class throws ClassCastException.
      DepartureListScrollView departuresScrollView = ViewBindings.findChildViewById(rootView, id);
      if (departuresScrollView == null) {
        break missingId;
      }

      id = R.id.departures_swipe;
      SwipeRefreshLayout departuresSwipe = ViewBindings.findChildViewById(rootView, id);
      if (departuresSwipe == null) {
        break missingId;
      }

      id = R.id.load_more_departures;
      LinearLayout loadMoreDepartures = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreDepartures == null) {
        break missingId;
      }

      id = R.id.load_more_departures_spinner;
      ProgressBar loadMoreDeparturesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreDeparturesSpinner == null) {
        break missingId;
      }

      id = R.id.load_more_departures_text;
      TextView loadMoreDeparturesText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreDeparturesText == null) {
        break missingId;
      }

      // The toolbar id also appears in other layouts, but the search runs only below this
      // rootView, so matches in other trees cannot be returned.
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

      // Reached only after all seven lookups succeed; the root cast throws ClassCastException if
      // the supplied view is not a LinearLayout.
      return new ActivityDeparturesBinding((LinearLayout) rootView, departuresScrollView,
          departuresSwipe, loadMoreDepartures, loadMoreDeparturesSpinner, loadMoreDeparturesText,
          toolbar, viewNextDeparture);
    }
    // Reached only through a break, with id naming the failed lookup; for example, if
    // load_more_departures_spinner alone is absent, the first three lookups pass and that name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
