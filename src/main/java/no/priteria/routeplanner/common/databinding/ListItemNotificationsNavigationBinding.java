/*
 * Binds the notifications navigation item, a ConstraintLayout root with a divider, an icon, a
 * subtitle and a title. The inflate overloads inflate list_item_notifications_navigation and give
 * its root to bind. bind takes the root itself as notificationsChannelsButton, then looks up the
 * four children in a fixed order. It returns a binding whose fields all point into that one root,
 * or throws as soon as a child is missing.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemNotificationsNavigationBinding implements ViewBinding {
  /**
   * This field holds the same ConstraintLayout as notificationsChannelsButton; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  @NonNull
  public final View notificationsItemDivider;

  @NonNull
  public final ImageView notificationsItemIcon;

  @NonNull
  public final TextView notificationsItemSubtitle;

  @NonNull
  public final TextView notificationsItemTitle;

  private ListItemNotificationsNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton,
      @NonNull View notificationsItemDivider, @NonNull ImageView notificationsItemIcon,
      @NonNull TextView notificationsItemSubtitle, @NonNull TextView notificationsItemTitle) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
    this.notificationsItemDivider = notificationsItemDivider;
    this.notificationsItemIcon = notificationsItemIcon;
    this.notificationsItemSubtitle = notificationsItemSubtitle;
    this.notificationsItemTitle = notificationsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is not attached and gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the item root instead of the parent. A given parent still
    // supplies layout parameters, and attaching happens only below.
    View root = inflater.inflate(R.layout.list_item_notifications_navigation, parent, false);
    // When this flag is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsNavigationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // The lookups run in order: divider, icon, subtitle, title. When several views are missing,
    // only the earliest in this order is reported.
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView.
      ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

      id = R.id.notifications_item_divider;
      View notificationsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemDivider == null) {
        break missingId;
      }

      id = R.id.notifications_item_icon;
      ImageView notificationsItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemIcon == null) {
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

      // Reached only after all four child lookups returned views, so no constructor argument is
      // null.
      return new ListItemNotificationsNavigationBinding((ConstraintLayout) rootView,
          notificationsChannelsButton, notificationsItemDivider, notificationsItemIcon,
          notificationsItemSubtitle, notificationsItemTitle);
    }
    // Example: if the icon is missing but the divider exists, id stays at
    // R.id.notifications_item_icon, and getResourceName turns it into the full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
