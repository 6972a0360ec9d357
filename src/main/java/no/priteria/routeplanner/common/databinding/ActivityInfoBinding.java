/*
 * The activity_info layout is a single WebView that is itself the root, so bind performs no child
 * lookup. It rejects a null view and casts the same object twice, so getRoot and infoview refer to
 * one WebView.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.priteria.routeplanner.common.R;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView infoview;

  private ActivityInfoBinding(@NonNull WebView rootView, @NonNull WebView infoview) {
    this.rootView = rootView;
    this.infoview = infoview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else dereferences rootView before the casts; casting null succeeds
    // in Java, so without this check a null would give a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a WebView.
    WebView infoview = (WebView) rootView;

    return new ActivityInfoBinding((WebView) rootView, infoview);
  }
}
