/*
 * Holds the views of the activity_stop_widget_configuration layout: a LinearLayout root with a
 * toolbar, a RecyclerView for favorites, and an empty-state RelativeLayout with a title TextView.
 * Creation always goes through bind, which either returns a binding with all four children
 * resolved or throws; the class keeps no other state and has no setters.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityStopWidgetConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The empty-state container and the RecyclerView are both bound whether or not the list has
   * items; this class changes no visibility.
   */
  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  @NonNull
  public final TextView noFavsTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStopWidgetConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout emptyView, @NonNull RecyclerView favoritesRecyclerView,
      @NonNull TextView noFavsTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.favoritesRecyclerView = favoritesRecyclerView;
    this.noFavsTitle = noFavsTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStopWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStopWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root; with
    // attachToParent false the inflater never adds the view itself.
    View root = inflater.inflate(R.layout.activity_stop_widget_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStopWidgetConfigurationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.favorites_recycler_view;
      RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_favs_title;
      TextView noFavsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noFavsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityStopWidgetConfigurationBinding((LinearLayout) rootView, emptyView,
          favoritesRecyclerView, noFavsTitle, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message, and
    // the failure is raised as a NullPointerException instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
