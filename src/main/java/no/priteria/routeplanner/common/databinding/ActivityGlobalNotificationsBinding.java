/*
 * Binds the activity_global_notifications layout: a ListView and a Toolbar below a LinearLayout
 * root. inflate builds the tree and calls bind, which looks up both ids in order and throws a
 * NullPointerException naming the first missing one.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityGlobalNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView globalNotificationsList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGlobalNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView globalNotificationsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.globalNotificationsList = globalNotificationsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; the parent is attached
    // by the addView below and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_global_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.global_notifications_list;
      ListView globalNotificationsList = ViewBindings.findChildViewById(rootView, id);
      if (globalNotificationsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Runs only if the list was found; when the list is present but this lookup returns null,
      // the break leaves id set to the toolbar id for the message.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be the LinearLayout at the top of the layout.
      return new ActivityGlobalNotificationsBinding((LinearLayout) rootView, globalNotificationsList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
