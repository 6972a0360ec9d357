/*
 * Binds the activity_notifications_settings layout to a recycler view and a toolbar under a
 * ConstraintLayout root. The inflate overloads build the tree and pass it to bind. bind finds both
 * children by id and returns the binding, or throws naming the first one it could not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityNotificationsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView notificationsSettingsRecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView notificationsSettingsRecycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationsSettingsRecycler = notificationsSettingsRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters suited to that parent
    // without adding it yet; the explicit addView keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.activity_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsSettingsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // If the recycler is missing, the toolbar is not searched, so the error names
    // notifications_settings_recycler even when both views are absent.
    missingId: {
      id = R.id.notifications_settings_recycler;
      RecyclerView notificationsSettingsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSettingsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails here with
      // ClassCastException, after both lookups have succeeded.
      return new ActivityNotificationsSettingsBinding((ConstraintLayout) rootView,
          notificationsSettingsRecycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
