/*
 * Binds the payload variant of the notification list item: it requires only a divider, a subtitle
 * and a title under a ConstraintLayout root, with no bottom label or time label. Both inflate
 * overloads end in bind, which checks each child in turn and throws with the resource name of the
 * first absent one. The resulting object is immutable and holds direct references to the views, so
 * it stays valid only as long as those views are in use.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemNotificationsNotificationPayloadBinding implements ViewBinding {
  /**
   * Set once from the view bind receives; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not to a child, because bind passes the root for both this and
   * rootView.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  @NonNull
  public final View notificationsItemDivider;

  @NonNull
  public final TextView notificationsItemSubtitle;

  @NonNull
  public final TextView notificationsItemTitle;

  private ListItemNotificationsNotificationPayloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton, @NonNull View notificationsItemDivider,
      @NonNull TextView notificationsItemSubtitle, @NonNull TextView notificationsItemTitle) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
    this.notificationsItemDivider = notificationsItemDivider;
    this.notificationsItemSubtitle = notificationsItemSubtitle;
    this.notificationsItemTitle = notificationsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsNotificationPayloadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so any layout params come only from the layout file's
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsNotificationPayloadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the call returns the inflated root, not the parent; attaching,
    // if requested, happens afterwards through addView.
    View root = inflater.inflate(R.layout.list_item_notifications_notification_payload, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsNotificationPayloadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The id variable is assigned before each lookup, so after a break it names the missing view;
    // a full pass returns from inside the block.
    missingId: {
      // A root that is not a ConstraintLayout fails this cast before any child lookup runs.
      ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

      id = R.id.notifications_item_divider;
      View notificationsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemDivider == null) {
        break missingId;
      }

      id = R.id.notifications_item_subtitle;
      TextView notificationsItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemSubtitle == null) {
        break missingId;
      }

      id = R.id.notifications_item_title;
      TextView notificationsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemTitle == null) {
        break missingId;
      }

      return new ListItemNotificationsNotificationPayloadBinding((ConstraintLayout) rootView,
          notificationsChannelsButton, notificationsItemDivider, notificationsItemSubtitle,
          notificationsItemTitle);
    }
    // Example: a layout holding the divider but no subtitle breaks at the second check, and the
    // message then carries the resource name of notifications_item_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
