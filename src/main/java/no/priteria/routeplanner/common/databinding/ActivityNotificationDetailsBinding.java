/*
 * Binds the activity_notification_details layout, whose root is a ConstraintLayout, to typed
 * fields for a progress bar, a recycler view and a toolbar. Both inflate overloads produce the
 * view tree and pass its root to bind. bind looks up the three children in a fixed order and
 * either returns a binding holding all of them or throws. Callers reach each view through the
 * public final fields and the root through getRoot.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar notificationProgress;

  @NonNull
  public final RecyclerView notificationRecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotificationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar notificationProgress, @NonNull RecyclerView notificationRecycler,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notificationProgress = notificationProgress;
    this.notificationRecycler = notificationRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only to derive layout parameters; with attach false the inflater returns
    // the new root rather than the parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationDetailsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null jumps past the return. If the progress bar
    // exists but the recycler does not, id is left at notification_recycler and the toolbar is
    // never searched.
    missingId: {
      id = R.id.notification_progress;
      ProgressBar notificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgress == null) {
        break missingId;
      }

      id = R.id.notification_recycler;
      RecyclerView notificationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast happens only after all three children have
      // been found.
      return new ActivityNotificationDetailsBinding((ConstraintLayout) rootView,
          notificationProgress, notificationRecycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
