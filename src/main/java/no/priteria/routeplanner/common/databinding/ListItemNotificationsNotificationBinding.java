/*
 * Wraps an inflated notification list-item layout and exposes its root and five child views as
 * typed final fields, so callers do not repeat findViewById lookups. Callers either use an inflate
 * overload, which inflates the layout and then hands the new view to bind, or call bind directly
 * on a view they already hold. bind looks up every required child in a fixed order and either
 * builds the binding from all of them or throws, naming the first id it could not find. Fields are
 * set once in the private constructor, which only bind calls.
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

public final class ListItemNotificationsNotificationBinding implements ViewBinding {
  /**
   * Typed root returned by getRoot; bind casts the layout root to ConstraintLayout, so a layout
   * with another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind passes the root view for both
   * constructor arguments; it is not a separate child view.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  @NonNull
  public final TextView notificationsItemBottomLabel;

  @NonNull
  public final View notificationsItemDivider;

  @NonNull
  public final TextView notificationsItemSubtitle;

  @NonNull
  public final TextView notificationsItemTitle;

  @NonNull
  public final TextView notificationsTimeLabel;

  private ListItemNotificationsNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton,
      @NonNull TextView notificationsItemBottomLabel, @NonNull View notificationsItemDivider,
      @NonNull TextView notificationsItemSubtitle, @NonNull TextView notificationsItemTitle,
      @NonNull TextView notificationsTimeLabel) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
    this.notificationsItemBottomLabel = notificationsItemBottomLabel;
    this.notificationsItemDivider = notificationsItemDivider;
    this.notificationsItemSubtitle = notificationsItemSubtitle;
    this.notificationsItemTitle = notificationsItemTitle;
    this.notificationsTimeLabel = notificationsTimeLabel;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the inflated root itself rather than the parent, which is what bind
    // needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.list_item_notifications_notification, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the id that failed;
    // the block ends in a return, so the code after it runs only on a miss.
    missingId: {
      ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

      id = R.id.notifications_item_bottom_label;
      TextView notificationsItemBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemBottomLabel == null) {
        break missingId;
      }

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

      id = R.id.notifications_time_label;
      TextView notificationsTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTimeLabel == null) {
        break missingId;
      }

      return new ListItemNotificationsNotificationBinding((ConstraintLayout) rootView,
          notificationsChannelsButton, notificationsItemBottomLabel, notificationsItemDivider,
          notificationsItemSubtitle, notificationsItemTitle, notificationsTimeLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, if the
    // label and divider are found but the subtitle is absent, the thrown message names
    // notifications_item_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
