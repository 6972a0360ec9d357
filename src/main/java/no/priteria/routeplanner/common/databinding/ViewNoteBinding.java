/*
 * Binds the note layout to an info icon, a text view and a warning icon, each found by id. The
 * root LinearLayout is also exposed as tripPointTransportationTypeContainer. inflate creates the
 * layout and passes it to bind. bind returns a binding only when all three children are present,
 * and otherwise throws a NullPointerException naming the first missing id.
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

public final class ViewNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tripPointTransportationTypeContainer;

  @NonNull
  public final ImageView viewNoteInfoIcon;

  @NonNull
  public final TextView viewNoteText;

  @NonNull
  public final ImageView viewNoteWarnIcon;

  private ViewNoteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tripPointTransportationTypeContainer,
      @NonNull ImageView viewNoteInfoIcon, @NonNull TextView viewNoteText,
      @NonNull ImageView viewNoteWarnIcon) {
    this.rootView = rootView;
    this.tripPointTransportationTypeContainer = tripPointTransportationTypeContainer;
    this.viewNoteInfoIcon = viewNoteInfoIcon;
    this.viewNoteText = viewNoteText;
    this.viewNoteWarnIcon = viewNoteWarnIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the note root rather than the parent. The manual
    // addView that follows requires a non-null parent.
    View root = inflater.inflate(R.layout.view_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast of the root happens before any lookup. A root that is not a LinearLayout
      // therefore throws ClassCastException before the missing-view check can run, and
      // tripPointTransportationTypeContainer always equals the root.
      LinearLayout tripPointTransportationTypeContainer = (LinearLayout) rootView;

      id = R.id.view_note_info_icon;
      ImageView viewNoteInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteInfoIcon == null) {
        break missingId;
      }

      id = R.id.view_note_text;
      TextView viewNoteText = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteText == null) {
        break missingId;
      }

      id = R.id.view_note_warn_icon;
      ImageView viewNoteWarnIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewNoteWarnIcon == null) {
        break missingId;
      }

      return new ViewNoteBinding((LinearLayout) rootView, tripPointTransportationTypeContainer,
          viewNoteInfoIcon, viewNoteText, viewNoteWarnIcon);
    }
    // id holds view_note_info_icon, view_note_text or view_note_warn_icon, whichever lookup failed
    // first. getResourceName turns it into the readable name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
