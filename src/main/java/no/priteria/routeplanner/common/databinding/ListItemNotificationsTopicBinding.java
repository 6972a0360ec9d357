/*
 * Binds a notification-topic list item whose ConstraintLayout root holds a divider, a
 * subscriptions switch, a subtitle and a title. An inflate overload builds the view and passes it
 * to bind; callers that already have the view call bind directly. bind searches for the four
 * children in a fixed order and either returns the finished binding or throws naming the first
 * absent id. The switch is exposed as a SwitchCompat, so code reading or setting its checked state
 * uses it directly.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemNotificationsTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view under another name: bind hands the root in as both this and rootView.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  @NonNull
  public final View notificationsItemDivider;

  /**
   * Typed as SwitchCompat; findChildViewById is generic, so a view with this id but another class
   * fails with ClassCastException when assigned in bind.
   */
  @NonNull
  public final SwitchCompat notificationsItemSubscriptionsSwitch;

  @NonNull
  public final TextView notificationsItemSubtitle;

  @NonNull
  public final TextView notificationsItemTitle;

  private ListItemNotificationsTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton, @NonNull View notificationsItemDivider,
      @NonNull SwitchCompat notificationsItemSubscriptionsSwitch,
      @NonNull TextView notificationsItemSubtitle, @NonNull TextView notificationsItemTitle) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
    this.notificationsItemDivider = notificationsItemDivider;
    this.notificationsItemSubscriptionsSwitch = notificationsItemSubscriptionsSwitch;
    this.notificationsItemSubtitle = notificationsItemSubtitle;
    this.notificationsItemTitle = notificationsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; attachToRoot false makes inflate return the item
    // root that bind expects.
    View root = inflater.inflate(R.layout.list_item_notifications_topic, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsTopicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Storing each id before its lookup lets the code after the block report the exact view that
    // was missing.
    missingId: {
      ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

      id = R.id.notifications_item_divider;
      View notificationsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemDivider == null) {
        break missingId;
      }

      id = R.id.notifications_item_subscriptions_switch;
      // The result is cast to SwitchCompat by inference from the variable type, so the layout must
      // use that class or a subclass for this id.
      SwitchCompat notificationsItemSubscriptionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemSubscriptionsSwitch == null) {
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

      return new ListItemNotificationsTopicBinding((ConstraintLayout) rootView,
          notificationsChannelsButton, notificationsItemDivider,
          notificationsItemSubscriptionsSwitch, notificationsItemSubtitle, notificationsItemTitle);
    }
    // Example: with divider present and the switch absent, the second check breaks and the message
    // names notifications_item_subscriptions_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
