/*
 * Binds the activity_phasing_out layout, a ConstraintLayout holding a button and a WebView, to
 * typed fields. inflate creates the tree and hands its root to bind. bind finds the two children
 * in order and returns the binding, or throws with the name of the first missing id.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityPhasingOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLater;

  @NonNull
  public final WebView webView;

  private ActivityPhasingOutBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonLater,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonLater = buttonLater;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhasingOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhasingOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching is left to the branch below so that
    // bind gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_phasing_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhasingOutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A missing buttonLater ends the block before webView is looked up, so the message names
    // buttonLater even if both views are absent.
    missingId: {
      id = R.id.buttonLater;
      Button buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and runs only once both children were found, so a
      // wrong root type surfaces as ClassCastException.
      return new ActivityPhasingOutBinding((ConstraintLayout) rootView, buttonLater, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
