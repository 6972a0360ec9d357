/*
 * Binds the more-trips layout to its progress spinner and text view, both looked up by id under a
 * LinearLayout root. inflate builds the layout and passes it to bind. bind returns a binding only
 * when both children exist and otherwise throws a NullPointerException naming the first missing
 * id. getRoot returns that same root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ViewMoreTripsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreResultsSpinner;

  @NonNull
  public final TextView loadMoreResultsText;

  private ViewMoreTripsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadMoreResultsSpinner, @NonNull TextView loadMoreResultsText) {
    this.rootView = rootView;
    this.loadMoreResultsSpinner = loadMoreResultsSpinner;
    this.loadMoreResultsText = loadMoreResultsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters since attachToRoot is false, so the returned view
    // is the more-trips root. The manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.view_more_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreTripsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The spinner is searched first and the text second, and id holds whichever was tried last.
    // For example, if the spinner is missing, id stays load_more_results_spinner and the text
    // lookup is skipped.
    missingId: {
      id = R.id.load_more_results_spinner;
      ProgressBar loadMoreResultsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreResultsSpinner == null) {
        break missingId;
      }

      id = R.id.load_more_results_text;
      TextView loadMoreResultsText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreResultsText == null) {
        break missingId;
      }

      return new ViewMoreTripsBinding((LinearLayout) rootView, loadMoreResultsSpinner,
          loadMoreResultsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
