/*
 * Binds the activity_notifications_privacy_policy layout to typed fields for two buttons, two text
 * views and a toolbar under a ConstraintLayout root. inflate creates the view tree from the layout
 * and forwards its root to bind. bind resolves each child by id in a fixed order and returns a
 * binding only when all five are present. If any is absent, it throws a NullPointerException whose
 * message carries the resource name of the first id that failed. The fields are final and set once
 * in the private constructor, so a binding keeps the views found at bind time.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityNotificationsPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button messagerPrivacyPolicyDisconnectButton;

  @NonNull
  public final Button messagesPrivacyPolicyAcceptButton;

  @NonNull
  public final TextView messagesPrivacyPolicyDisconnect;

  @NonNull
  public final TextView messagesPrivacyPolicyHtml;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotificationsPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button messagerPrivacyPolicyDisconnectButton,
      @NonNull Button messagesPrivacyPolicyAcceptButton,
      @NonNull TextView messagesPrivacyPolicyDisconnect,
      @NonNull TextView messagesPrivacyPolicyHtml, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.messagerPrivacyPolicyDisconnectButton = messagerPrivacyPolicyDisconnectButton;
    this.messagesPrivacyPolicyAcceptButton = messagesPrivacyPolicyAcceptButton;
    this.messagesPrivacyPolicyDisconnect = messagesPrivacyPolicyDisconnect;
    this.messagesPrivacyPolicyHtml = messagesPrivacyPolicyHtml;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsPrivacyPolicyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated root itself, and addView below attaches
    // it only when asked, so bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_notifications_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the five children within rootView, and the order of the lookups decides which id a
   * failure reports. For example, if both text views are missing, the message names
   * messages_privacy_policy_disconnect, the first of them checked, and the html view is never
   * looked up.
   */
  @NonNull
  public static ActivityNotificationsPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.messager_privacy_policy_disconnect_button;
      Button messagerPrivacyPolicyDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (messagerPrivacyPolicyDisconnectButton == null) {
        break missingId;
      }

      id = R.id.messages_privacy_policy_accept_button;
      Button messagesPrivacyPolicyAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (messagesPrivacyPolicyAcceptButton == null) {
        break missingId;
      }

      id = R.id.messages_privacy_policy_disconnect;
      TextView messagesPrivacyPolicyDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (messagesPrivacyPolicyDisconnect == null) {
        break missingId;
      }

      id = R.id.messages_privacy_policy_html;
      TextView messagesPrivacyPolicyHtml = ViewBindings.findChildViewById(rootView, id);
      if (messagesPrivacyPolicyHtml == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityNotificationsPrivacyPolicyBinding((ConstraintLayout) rootView,
          messagerPrivacyPolicyDisconnectButton, messagesPrivacyPolicyAcceptButton,
          messagesPrivacyPolicyDisconnect, messagesPrivacyPolicyHtml, toolbar);
    }
    // Reached only through a break, so id holds the id whose lookup returned null; getResourceName
    // turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
