/*
 * Binds the global-notification list item, a LinearLayout root with one text view and two image
 * views. The inflate overloads inflate list_item_global_notification and pass its root to bind.
 * bind looks up the three children in order and either wraps them with the root or throws, naming
 * the first missing id.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ListItemGlobalNotificationBinding implements ViewBinding {
  /**
   * This is the LinearLayout given to bind, returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView globalNotificationsText;

  @NonNull
  public final ImageView imageNote;

  @NonNull
  public final ImageView imageWarning;

  private ListItemGlobalNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView globalNotificationsText, @NonNull ImageView imageNote,
      @NonNull ImageView imageWarning) {
    this.rootView = rootView;
    this.globalNotificationsText = globalNotificationsText;
    this.imageNote = imageNote;
    this.imageWarning = imageWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGlobalNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The item is inflated without a parent and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGlobalNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the item root instead of the parent. The parent,
    // when given, still supplies layout parameters, and adding to it is done below only on
    // request.
    View root = inflater.inflate(R.layout.list_item_global_notification, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGlobalNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // Any failed lookup jumps past the return to the error code, with id set to the view that was
    // not found.
    missingId: {
      id = R.id.global_notifications_text;
      TextView globalNotificationsText = ViewBindings.findChildViewById(rootView, id);
      if (globalNotificationsText == null) {
        break missingId;
      }

      id = R.id.image_note;
      ImageView imageNote = ViewBindings.findChildViewById(rootView, id);
      if (imageNote == null) {
        break missingId;
      }

      id = R.id.image_warning;
      ImageView imageWarning = ViewBindings.findChildViewById(rootView, id);
      if (imageWarning == null) {
        break missingId;
      }

      // This is reached only when all three lookups returned non-null views.
      return new ListItemGlobalNotificationBinding((LinearLayout) rootView, globalNotificationsText,
          imageNote, imageWarning);
    }
    // Example: if image_note is missing, the check for global_notifications_text has already
    // passed, the break leaves id at R.id.image_note, and its full resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
