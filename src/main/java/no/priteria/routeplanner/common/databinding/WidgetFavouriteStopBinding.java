/*
 * Gives typed access to a favourite-stop widget layout whose RelativeLayout root holds a header, a
 * ListView of rows, a progress bar, a reload button and four text views. Both inflate overloads
 * pass the new view to bind. bind casts the root, then looks up the eight children in a fixed
 * order and throws on the first one absent, naming it. Callers then reach every view through the
 * public fields, and the root itself is reachable both through getRoot and as widgetDeparture.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class WidgetFavouriteStopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned from the root cast in bind rather than found by id, so it can never trigger the
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout widgetDeparture;

  @NonNull
  public final RelativeLayout widgetDepartureHeader;

  @NonNull
  public final ListView widgetDepartureList;

  @NonNull
  public final ProgressBar widgetDepartureProgress;

  @NonNull
  public final ImageButton widgetDepartureReload;

  @NonNull
  public final TextView widgetDepartureStation;

  @NonNull
  public final TextView widgetDepartureStopsLines;

  @NonNull
  public final TextView widgetFullSizeMsg;

  @NonNull
  public final TextView widgetTextLastUpdated;

  /**
   * Private, so bind is the only caller, and it calls this only after finding every child; each
   * child field therefore refers to a view bind found.
   */
  private WidgetFavouriteStopBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout widgetDeparture, @NonNull RelativeLayout widgetDepartureHeader,
      @NonNull ListView widgetDepartureList, @NonNull ProgressBar widgetDepartureProgress,
      @NonNull ImageButton widgetDepartureReload, @NonNull TextView widgetDepartureStation,
      @NonNull TextView widgetDepartureStopsLines, @NonNull TextView widgetFullSizeMsg,
      @NonNull TextView widgetTextLastUpdated) {
    this.rootView = rootView;
    this.widgetDeparture = widgetDeparture;
    this.widgetDepartureHeader = widgetDepartureHeader;
    this.widgetDepartureList = widgetDepartureList;
    this.widgetDepartureProgress = widgetDepartureProgress;
    this.widgetDepartureReload = widgetDepartureReload;
    this.widgetDepartureStation = widgetDepartureStation;
    this.widgetDepartureStopsLines = widgetDepartureStopsLines;
    this.widgetFullSizeMsg = widgetFullSizeMsg;
    this.widgetTextLastUpdated = widgetTextLastUpdated;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFavouriteStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFavouriteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters for the root without attaching it. Attaching happens
    // separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_favourite_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFavouriteStopBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root cast runs before any lookup. So a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked, and that error is not turned into the
      // missing-view message.
      RelativeLayout widgetDeparture = (RelativeLayout) rootView;

      // Each id is stored just before its lookup. For example, if the header, list and progress
      // bar are present but widget_departure_reload is not, id equals R.id.widget_departure_reload
      // at the break, and the four text views are never sought.
      id = R.id.widget_departure_header;
      RelativeLayout widgetDepartureHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureHeader == null) {
        break missingId;
      }

      id = R.id.widget_departure_list;
      ListView widgetDepartureList = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureList == null) {
        break missingId;
      }

      id = R.id.widget_departure_progress;
      ProgressBar widgetDepartureProgress = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureProgress == null) {
        break missingId;
      }

      id = R.id.widget_departure_reload;
      ImageButton widgetDepartureReload = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureReload == null) {
        break missingId;
      }

      id = R.id.widget_departure_station;
      TextView widgetDepartureStation = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureStation == null) {
        break missingId;
      }

      id = R.id.widget_departure_stops_lines;
      TextView widgetDepartureStopsLines = ViewBindings.findChildViewById(rootView, id);
      if (widgetDepartureStopsLines == null) {
        break missingId;
      }

      id = R.id.widget_full_size_msg;
      TextView widgetFullSizeMsg = ViewBindings.findChildViewById(rootView, id);
      if (widgetFullSizeMsg == null) {
        break missingId;
      }

      id = R.id.widget_text_last_updated;
      TextView widgetTextLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (widgetTextLastUpdated == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so it and widgetDeparture end up as the
      // same object.
      return new WidgetFavouriteStopBinding((RelativeLayout) rootView, widgetDeparture,
          widgetDepartureHeader, widgetDepartureList, widgetDepartureProgress,
          widgetDepartureReload, widgetDepartureStation, widgetDepartureStopsLines,
          widgetFullSizeMsg, widgetTextLastUpdated);
    }
    // Only a break reaches here, and getResourceName turns the stored id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
