/*
 * Binds the activity_route_details layout, a LinearLayout root, to nine typed views: text views
 * for metadata, date and route, a header, an image, a toolbar, two LinearLayout containers and a
 * ScrollView. inflate produces the tree and forwards its root to bind. bind resolves the nine ids
 * in field order and stops at the first missing one. A complete set goes into the private
 * constructor, whose fields are final, so the binding keeps the views found at bind time. An
 * incomplete set ends in a NullPointerException carrying the missing id's resource name.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityRouteDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routeDetailMetadata;

  @NonNull
  public final TextView routeDetailsDate;

  @NonNull
  public final RelativeLayout routeDetailsHeader;

  @NonNull
  public final TextView routeDetailsRoute;

  @NonNull
  public final ImageView routeDetailsTypeImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewRouteDetailNotes;

  @NonNull
  public final LinearLayout viewRouteDetailPoints;

  @NonNull
  public final ScrollView viewRouteDetailScrollView;

  private ActivityRouteDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView routeDetailMetadata, @NonNull TextView routeDetailsDate,
      @NonNull RelativeLayout routeDetailsHeader, @NonNull TextView routeDetailsRoute,
      @NonNull ImageView routeDetailsTypeImage, @NonNull Toolbar toolbar,
      @NonNull LinearLayout viewRouteDetailNotes, @NonNull LinearLayout viewRouteDetailPoints,
      @NonNull ScrollView viewRouteDetailScrollView) {
    this.rootView = rootView;
    this.routeDetailMetadata = routeDetailMetadata;
    this.routeDetailsDate = routeDetailsDate;
    this.routeDetailsHeader = routeDetailsHeader;
    this.routeDetailsRoute = routeDetailsRoute;
    this.routeDetailsTypeImage = routeDetailsTypeImage;
    this.toolbar = toolbar;
    this.viewRouteDetailNotes = viewRouteDetailNotes;
    this.viewRouteDetailPoints = viewRouteDetailPoints;
    this.viewRouteDetailScrollView = viewRouteDetailScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater hands back the layout root. When a parent is given, it only
    // shapes layout parameters until addView attaches the root below.
    View root = inflater.inflate(R.layout.activity_route_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nine lookups. A failure at the sixth, for example, leaves id at R.id.toolbar: the five
   * earlier views were found and the three container lookups after it are not attempted.
   */
  @NonNull
  public static ActivityRouteDetailsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed check leave through a single break to one shared error
    // path instead of repeating the throw after each lookup.
    missingId: {
      id = R.id.route_detail_metadata;
      TextView routeDetailMetadata = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailMetadata == null) {
        break missingId;
      }

      id = R.id.route_details_date;
      TextView routeDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsDate == null) {
        break missingId;
      }

      id = R.id.route_details_header;
      RelativeLayout routeDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsHeader == null) {
        break missingId;
      }

      id = R.id.route_details_route;
      TextView routeDetailsRoute = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsRoute == null) {
        break missingId;
      }

      id = R.id.route_details_type_image;
      ImageView routeDetailsTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsTypeImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_route_detail_notes;
      LinearLayout viewRouteDetailNotes = ViewBindings.findChildViewById(rootView, id);
      if (viewRouteDetailNotes == null) {
        break missingId;
      }

      id = R.id.view_route_detail_points;
      LinearLayout viewRouteDetailPoints = ViewBindings.findChildViewById(rootView, id);
      if (viewRouteDetailPoints == null) {
        break missingId;
      }

      id = R.id.view_route_detail_scroll_view;
      ScrollView viewRouteDetailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (viewRouteDetailScrollView == null) {
        break missingId;
      }

      // All nine references are non-null by this point, which is what the NonNull fields rely on;
      // the root cast assumes a LinearLayout.
      return new ActivityRouteDetailsBinding((LinearLayout) rootView, routeDetailMetadata,
          routeDetailsDate, routeDetailsHeader, routeDetailsRoute, routeDetailsTypeImage, toolbar,
          viewRouteDetailNotes, viewRouteDetailPoints, viewRouteDetailScrollView);
    }
    // Only the first missing id is reported, so adding that view to the layout can reveal further
    // missing views on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
