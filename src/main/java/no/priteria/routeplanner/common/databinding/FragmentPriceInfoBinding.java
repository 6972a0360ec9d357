/*
 * Holds typed references to the views of the price-info layout: a NestedScrollView root that
 * contains two text views and a web view. There are two ways to get an instance. One is inflate,
 * which builds the layout and passes its root to bind. The other is calling bind directly on a
 * view that has already been inflated. bind looks up each required child by id, then either
 * returns a binding with all three or throws a NullPointerException naming the first id it could
 * not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentPriceInfoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView nopriceInfoView;

  @NonNull
  public final WebView priceInfoView;

  @NonNull
  public final TextView priceNoteView;

  /**
   * Private, so bind is the only caller and an instance exists only after all three children were
   * found.
   */
  private FragmentPriceInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView nopriceInfoView, @NonNull WebView priceInfoView,
      @NonNull TextView priceNoteView) {
    this.rootView = rootView;
    this.nopriceInfoView = nopriceInfoView;
    this.priceInfoView = priceInfoView;
    this.priceNoteView = priceNoteView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root rather than the parent, while
    // the parent still supplies layout parameters; attaching is done by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_price_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPriceInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error code after it,
    // with id still set to the view that was missing; if price_info_view is absent, the message
    // names price_info_view, not noprice_info_view.
    missingId: {
      id = R.id.noprice_info_view;
      TextView nopriceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (nopriceInfoView == null) {
        break missingId;
      }

      id = R.id.price_info_view;
      WebView priceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoView == null) {
        break missingId;
      }

      id = R.id.price_note_view;
      TextView priceNoteView = ViewBindings.findChildViewById(rootView, id);
      if (priceNoteView == null) {
        break missingId;
      }

      // The root itself must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new FragmentPriceInfoBinding((NestedScrollView) rootView, nopriceInfoView,
          priceInfoView, priceNoteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
