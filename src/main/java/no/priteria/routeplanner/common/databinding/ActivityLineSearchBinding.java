/*
 * Binds the activity_line_search layout: two text views, an image view, an AutoCompleteTextView, a
 * RecyclerView and a Toolbar under a LinearLayout root. Either inflate overload hands the new tree
 * to bind, which resolves the six ids in declaration order. bind calls the private constructor
 * only when all six are present and otherwise throws a NullPointerException naming the first
 * absent id.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class ActivityLineSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final AutoCompleteTextView lineSearchView;

  @NonNull
  public final RecyclerView selectedLines;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLineSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyView,
      @NonNull TextView helpText, @NonNull ImageView imageButton,
      @NonNull AutoCompleteTextView lineSearchView, @NonNull RecyclerView selectedLines,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.helpText = helpText;
    this.imageButton = imageButton;
    this.lineSearchView = lineSearchView;
    this.selectedLines = selectedLines;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params; the explicit addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_line_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break jumps past the return to the throw, with id left at the failed lookup; for example,
    // if help_text is the only missing view, empty_view passes and the message names help_text.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.imageButton;
      // The variable is an ImageView, so any subclass declared under this id in the layout passes
      // the inferred cast.
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.line_search_view;
      AutoCompleteTextView lineSearchView = ViewBindings.findChildViewById(rootView, id);
      if (lineSearchView == null) {
        break missingId;
      }

      id = R.id.selected_lines;
      RecyclerView selectedLines = ViewBindings.findChildViewById(rootView, id);
      if (selectedLines == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires the supplied view to be the layout's top-level LinearLayout.
      return new ActivityLineSearchBinding((LinearLayout) rootView, emptyView, helpText, imageButton,
          lineSearchView, selectedLines, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
