/*
 * Binds the notifications header item, a ConstraintLayout root with a divider view and a title
 * text. The inflate overloads inflate list_item_notifications_header and hand the root to bind.
 * bind uses the root itself as notificationsChannelsButton, then looks up the divider and the
 * title in order. It either builds the binding or throws with the first missing id.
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

public final class ListItemNotificationsHeaderBinding implements ViewBinding {
  /**
   * This field holds the same ConstraintLayout object as notificationsChannelsButton.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root cast to ConstraintLayout, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  @NonNull
  public final View notificationsItemDivider;

  @NonNull
  public final TextView notificationsItemTitle;

  private ListItemNotificationsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton,
      @NonNull View notificationsItemDivider, @NonNull TextView notificationsItemTitle) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
    this.notificationsItemDivider = notificationsItemDivider;
    this.notificationsItemTitle = notificationsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The header is inflated without a parent and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that bind receives the header root, not the parent. A given
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_notifications_header, parent, false);
    // A null parent with attachToParent true fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      // The root is cast rather than searched for, because the child search skips rootView itself.
      // id is still unset at this point, so no failure can be reported for this view.
      ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

      id = R.id.notifications_item_divider;
      View notificationsItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemDivider == null) {
        break missingId;
      }

      id = R.id.notifications_item_title;
      TextView notificationsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemTitle == null) {
        break missingId;
      }

      // Reached only when both the divider and the title were found.
      return new ListItemNotificationsHeaderBinding((ConstraintLayout) rootView,
          notificationsChannelsButton, notificationsItemDivider, notificationsItemTitle);
    }
    // Example: a layout without notifications_item_title passes the divider check, breaks with id
    // at R.id.notifications_item_title, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
