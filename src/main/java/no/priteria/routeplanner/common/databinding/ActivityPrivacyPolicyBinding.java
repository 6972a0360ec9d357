/*
 * Binds the activity_privacy_policy layout, rooted in a LinearLayoutCompat, to two buttons, a
 * bottom bar, a WebView and a toolbar. inflate builds the tree from the layout and passes its root
 * to bind, which resolves the five children by id in a fixed order. The binding is built only when
 * every lookup succeeds. Otherwise a NullPointerException names the first id not found.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final WebView privacyPolicyWebview;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button acceptButton, @NonNull LinearLayout bottomBar, @NonNull Button laterButton,
      @NonNull WebView privacyPolicyWebview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.bottomBar = bottomBar;
    this.laterButton = laterButton;
    this.privacyPolicyWebview = privacyPolicyWebview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root rather than parent; when
    // attachToParent is set, the root is added afterwards with addView.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup searches the whole tree below rootView, so the views may be nested at any depth.
    // For example, if accept_button is found but bottom_bar is not, id stays at bottom_bar and the
    // three later lookups are skipped.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_webview;
      WebView privacyPolicyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only at the end; a root that is not a LinearLayoutCompat fails with
      // ClassCastException, not with a missing-id error.
      return new ActivityPrivacyPolicyBinding((LinearLayoutCompat) rootView, acceptButton,
          bottomBar, laterButton, privacyPolicyWebview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
