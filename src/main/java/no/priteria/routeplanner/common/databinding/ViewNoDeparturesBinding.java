/*
 * Binds the no-departures layout to its text view, found by id. The layout's root is also exposed
 * a second time as viewNoDepartures. inflate builds the layout and delegates to bind, and bind
 * throws a NullPointerException naming no_departure_text when that child is missing.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewNoDeparturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noDepartureText;

  @NonNull
  public final LinearLayout viewNoDepartures;

  private ViewNoDeparturesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noDepartureText, @NonNull LinearLayout viewNoDepartures) {
    this.rootView = rootView;
    this.noDepartureText = noDepartureText;
    this.viewNoDepartures = viewNoDepartures;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root. Attaching is manual, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_no_departures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoDeparturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.no_departure_text;
      TextView noDepartureText = ViewBindings.findChildViewById(rootView, id);
      if (noDepartureText == null) {
        break missingId;
      }

      // viewNoDepartures is the root itself, not a searched child, so it and getRoot refer to the
      // same view. A non-LinearLayout root throws ClassCastException here, after the text view was
      // found.
      LinearLayout viewNoDepartures = (LinearLayout) rootView;

      return new ViewNoDeparturesBinding((LinearLayout) rootView, noDepartureText, viewNoDepartures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
