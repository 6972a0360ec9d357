/*
 * Binds the view_transport_type_selector layout, a RelativeLayout root holding a checkmark image,
 * a text view and a transport icon. inflate builds the layout and passes it to bind. bind looks up
 * the three ids in order and returns a complete binding, or throws an exception naming the first
 * id it could not find.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

/**
 * All three view fields are final and set together by the private constructor, which only bind
 * calls after each lookup succeeded.
 */
public final class ViewTransportTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lineSelectorCheckmark;

  @NonNull
  public final TextView lineSelectorText;

  @NonNull
  public final ImageView lineSelectorTransportIcon;

  private ViewTransportTypeSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView lineSelectorCheckmark, @NonNull TextView lineSelectorText,
      @NonNull ImageView lineSelectorTransportIcon) {
    this.rootView = rootView;
    this.lineSelectorCheckmark = lineSelectorCheckmark;
    this.lineSelectorText = lineSelectorText;
    this.lineSelectorTransportIcon = lineSelectorTransportIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransportTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransportTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; with attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_transport_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransportTypeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves the failing id in id for the
    // message after the block.
    missingId: {
      id = R.id.line_selector_checkmark;
      ImageView lineSelectorCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (lineSelectorCheckmark == null) {
        break missingId;
      }

      id = R.id.line_selector_text;
      TextView lineSelectorText = ViewBindings.findChildViewById(rootView, id);
      if (lineSelectorText == null) {
        break missingId;
      }

      id = R.id.line_selector_transport_icon;
      ImageView lineSelectorTransportIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineSelectorTransportIcon == null) {
        break missingId;
      }

      // Cast to RelativeLayout only after all lookups pass; any other root type throws
      // ClassCastException here.
      return new ViewTransportTypeSelectorBinding((RelativeLayout) rootView, lineSelectorCheckmark,
          lineSelectorText, lineSelectorTransportIcon);
    }
    // Converts the failing id to its resource name, e.g. ending in id/line_selector_text, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
