/*
 * Binds the line-selector layout, whose root is a RelativeLayout, to a checkmark image, a text
 * view and a transport icon. inflate builds the layout and hands it to bind. bind resolves the
 * three children by id in a fixed order and returns a binding only when all are present. getRoot
 * is typed as RelativeLayout, matching the cast in bind.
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

public final class ViewLineSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lineSelectorCheckmark;

  @NonNull
  public final TextView lineSelectorText;

  @NonNull
  public final ImageView lineSelectorTransportIcon;

  private ViewLineSelectorBinding(@NonNull RelativeLayout rootView,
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
  public static ViewLineSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLineSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns this layout's root rather than the parent.
    // Attaching is done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_line_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLineSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go checkmark, text, transport icon, and id tracks each before the search. For
    // example, with the checkmark present and the text missing, id ends at line_selector_text and
    // the transport icon is never searched.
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

      // Unlike the LinearLayout-rooted bindings, this one requires a RelativeLayout root. Any
      // other root type throws ClassCastException here after the three children were found.
      return new ViewLineSelectorBinding((RelativeLayout) rootView, lineSelectorCheckmark,
          lineSelectorText, lineSelectorTransportIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
