/*
 * Binds a spacer list-item layout whose only exposed view is its ConstraintLayout root, so bind
 * performs no child lookups. inflate creates the view and passes it to bind, which checks the root
 * for null and wraps it.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class ListItemNotificationsSpacerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the root view itself; bind passes the same object for this field and for rootView.
   */
  @NonNull
  public final ConstraintLayout notificationsChannelsButton;

  private ListItemNotificationsSpacerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationsChannelsButton) {
    this.rootView = rootView;
    this.notificationsChannelsButton = notificationsChannelsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the spacer root rather than the
    // parent; attaching is done below when asked.
    View root = inflater.inflate(R.layout.list_item_notifications_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsSpacerBinding bind(@NonNull View rootView) {
    // Needed because no child lookup dereferences the root here, and casting null does not throw,
    // so without this check a null view would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout notificationsChannelsButton = (ConstraintLayout) rootView;

    return new ListItemNotificationsSpacerBinding((ConstraintLayout) rootView,
        notificationsChannelsButton);
  }
}
