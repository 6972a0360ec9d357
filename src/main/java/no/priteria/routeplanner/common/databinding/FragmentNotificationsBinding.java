/*
 * Gives typed, non-null access to the seven views of the fragment_notifications layout under a
 * ConstraintLayout root. These are a card holding a text and two text views used as action and
 * dismiss buttons, a recycler view, a no-messages text view and a FrameLayout named progress. Both
 * inflate methods end in bind, and bind can also be called on a root that was already inflated.
 * bind resolves the seven ids in a fixed order and builds the binding only if all are found.
 * Otherwise it throws a NullPointerException naming the first id that is absent.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so any click handling for this action is set on the text view itself.
   */
  @NonNull
  public final TextView messagesDismissableActionButton;

  @NonNull
  public final CardView messagesDismissableContainer;

  @NonNull
  public final TextView messagesDismissableDismissButton;

  @NonNull
  public final TextView messagesDismissableText;

  @NonNull
  public final RecyclerView messagesRecycler;

  @NonNull
  public final TextView noMessagesView;

  @NonNull
  public final FrameLayout progress;

  /**
   * Private; bind is the only caller and passes it only views it has found.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messagesDismissableActionButton,
      @NonNull CardView messagesDismissableContainer,
      @NonNull TextView messagesDismissableDismissButton, @NonNull TextView messagesDismissableText,
      @NonNull RecyclerView messagesRecycler, @NonNull TextView noMessagesView,
      @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.messagesDismissableActionButton = messagesDismissableActionButton;
    this.messagesDismissableContainer = messagesDismissableContainer;
    this.messagesDismissableDismissButton = messagesDismissableDismissButton;
    this.messagesDismissableText = messagesDismissableText;
    this.messagesRecycler = messagesRecycler;
    this.noMessagesView = noMessagesView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot, for example as a fragment's view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params; attachToRoot
    // stays false and the addView below does the attach, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Order matters for the report: if the action button and the recycler are both missing, only
      // messages_dismissable_action_button is named.
      id = R.id.messages_dismissable_action_button;
      TextView messagesDismissableActionButton = ViewBindings.findChildViewById(rootView, id);
      if (messagesDismissableActionButton == null) {
        break missingId;
      }

      id = R.id.messages_dismissable_container;
      CardView messagesDismissableContainer = ViewBindings.findChildViewById(rootView, id);
      if (messagesDismissableContainer == null) {
        break missingId;
      }

      id = R.id.messages_dismissable_dismiss_button;
      TextView messagesDismissableDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (messagesDismissableDismissButton == null) {
        break missingId;
      }

      id = R.id.messages_dismissable_text;
      TextView messagesDismissableText = ViewBindings.findChildViewById(rootView, id);
      if (messagesDismissableText == null) {
        break missingId;
      }

      id = R.id.messages_recycler;
      RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecycler == null) {
        break missingId;
      }

      id = R.id.no_messages_view;
      TextView noMessagesView = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesView == null) {
        break missingId;
      }

      // R.id.progress is looked up through the module's R, not android.R, so the layout must use
      // that id rather than the platform one.
      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all seven
      // children were found.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView,
          messagesDismissableActionButton, messagesDismissableContainer,
          messagesDismissableDismissButton, messagesDismissableText, messagesRecycler,
          noMessagesView, progress);
    }
    // Reached only through a break, with id still set to the failed lookup; the name has the form
    // package:id/entry, such as one ending in id/no_messages_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
