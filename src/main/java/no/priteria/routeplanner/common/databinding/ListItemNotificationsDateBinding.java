/*
 * Binds the notifications date item, whose layout root is itself a single TextView, so bind needs
 * no child lookup. The inflate overloads inflate list_item_notifications_date and pass the root to
 * bind. Both fields then hold that one TextView.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class ListItemNotificationsDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView notificationsItemTitle;

  private ListItemNotificationsDateBinding(@NonNull TextView rootView,
      @NonNull TextView notificationsItemTitle) {
    this.rootView = rootView;
    this.notificationsItemTitle = notificationsItemTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the TextView root; attaching, which needs a non-null parent,
    // happens only in the branch below.
    View root = inflater.inflate(R.layout.list_item_notifications_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsDateBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass both casts, since casting null succeeds, and
    // end up in the @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // notificationsItemTitle and rootView are the same TextView. A root of any other type throws
    // ClassCastException here.
    TextView notificationsItemTitle = (TextView) rootView;
    return new ListItemNotificationsDateBinding((TextView) rootView, notificationsItemTitle);
  }
}
