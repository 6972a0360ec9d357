/*
 * Binds the route-planner form layout, whose ScrollView root holds from and to text fields, a
 * search button and several included cells. Five included cells are bound through
 * ViewRouteplannerCellBinding and one through ViewRouteplannerViaCellBinding. inflate builds the
 * layout and hands its root to bind. bind checks the children in a fixed order and wraps each
 * included cell in its own binding as soon as that cell is found. It then returns the finished
 * binding or throws naming the first id that was absent. The root is exposed twice, through
 * getRoot and through fragmentRouteplanner.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class FragmentRouteplannerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRouteplannerSearch;

  /**
   * The same object as rootView; bind takes it from the root view itself, not by lookup.
   */
  @NonNull
  public final ScrollView fragmentRouteplanner;

  /**
   * Each of the five cell bindings wraps a separate included view of the same cell type, so their
   * inner views are distinct even though the binding types match.
   */
  @NonNull
  public final ViewRouteplannerCellBinding routeplannerDate;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerLines;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerTransferTime;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerTransportTypes;

  @NonNull
  public final ViewRouteplannerCellBinding routeplannerVia;

  @NonNull
  public final EditText textRouteplannerFrom;

  @NonNull
  public final EditText textRouteplannerTo;

  @NonNull
  public final ViewRouteplannerViaCellBinding viewRouteplannerViaContent;

  /**
   * Private, so instances come only from bind, with every field non-null.
   */
  private FragmentRouteplannerBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRouteplannerSearch, @NonNull ScrollView fragmentRouteplanner,
      @NonNull ViewRouteplannerCellBinding routeplannerDate,
      @NonNull ViewRouteplannerCellBinding routeplannerLines,
      @NonNull ViewRouteplannerCellBinding routeplannerTransferTime,
      @NonNull ViewRouteplannerCellBinding routeplannerTransportTypes,
      @NonNull ViewRouteplannerCellBinding routeplannerVia, @NonNull EditText textRouteplannerFrom,
      @NonNull EditText textRouteplannerTo,
      @NonNull ViewRouteplannerViaCellBinding viewRouteplannerViaContent) {
    this.rootView = rootView;
    this.buttonRouteplannerSearch = buttonRouteplannerSearch;
    this.fragmentRouteplanner = fragmentRouteplanner;
    this.routeplannerDate = routeplannerDate;
    this.routeplannerLines = routeplannerLines;
    this.routeplannerTransferTime = routeplannerTransferTime;
    this.routeplannerTransportTypes = routeplannerTransportTypes;
    this.routeplannerVia = routeplannerVia;
    this.textRouteplannerFrom = textRouteplannerFrom;
    this.textRouteplannerTo = textRouteplannerTo;
    this.viewRouteplannerViaContent = viewRouteplannerViaContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteplannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteplannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root instead of the parent, while still
    // using the parent for layout parameters; a true attachToParent then adds it here, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_routeplanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteplannerBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips to the error code after it, leaving id holding the
    // lookup that failed.
    missingId: {
      id = R.id.button_routeplanner_search;
      Button buttonRouteplannerSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonRouteplannerSearch == null) {
        break missingId;
      }

      // This cast runs after the button check, so a root that is not a ScrollView throws
      // ClassCastException only when the button was found; otherwise the missing-button error
      // comes first.
      ScrollView fragmentRouteplanner = (ScrollView) rootView;

      id = R.id.routeplanner_date;
      // Found as a plain View because it is the root of an included layout; its own children are
      // bound by the next call.
      View routeplannerDate = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerDate == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before the later ids are
      // checked at all.
      ViewRouteplannerCellBinding binding_routeplannerDate = ViewRouteplannerCellBinding.bind(routeplannerDate);

      id = R.id.routeplanner_lines;
      View routeplannerLines = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerLines == null) {
        break missingId;
      }
      ViewRouteplannerCellBinding binding_routeplannerLines = ViewRouteplannerCellBinding.bind(routeplannerLines);

      id = R.id.routeplanner_transfer_time;
      View routeplannerTransferTime = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerTransferTime == null) {
        break missingId;
      }
      ViewRouteplannerCellBinding binding_routeplannerTransferTime = ViewRouteplannerCellBinding.bind(routeplannerTransferTime);

      id = R.id.routeplanner_transport_types;
      View routeplannerTransportTypes = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerTransportTypes == null) {
        break missingId;
      }
      ViewRouteplannerCellBinding binding_routeplannerTransportTypes = ViewRouteplannerCellBinding.bind(routeplannerTransportTypes);

      id = R.id.routeplanner_via;
      View routeplannerVia = ViewBindings.findChildViewById(rootView, id);
      if (routeplannerVia == null) {
        break missingId;
      }
      ViewRouteplannerCellBinding binding_routeplannerVia = ViewRouteplannerCellBinding.bind(routeplannerVia);

      id = R.id.text_routeplanner_from;
      EditText textRouteplannerFrom = ViewBindings.findChildViewById(rootView, id);
      if (textRouteplannerFrom == null) {
        break missingId;
      }

      id = R.id.text_routeplanner_to;
      EditText textRouteplannerTo = ViewBindings.findChildViewById(rootView, id);
      if (textRouteplannerTo == null) {
        break missingId;
      }

      // The via content is bound with a different cell binding type from the five cells above.
      id = R.id.view_routeplanner_via_content;
      View viewRouteplannerViaContent = ViewBindings.findChildViewById(rootView, id);
      if (viewRouteplannerViaContent == null) {
        break missingId;
      }
      ViewRouteplannerViaCellBinding binding_viewRouteplannerViaContent = ViewRouteplannerViaCellBinding.bind(viewRouteplannerViaContent);

      return new FragmentRouteplannerBinding((ScrollView) rootView, buttonRouteplannerSearch,
          fragmentRouteplanner, binding_routeplannerDate, binding_routeplannerLines,
          binding_routeplannerTransferTime, binding_routeplannerTransportTypes,
          binding_routeplannerVia, textRouteplannerFrom, textRouteplannerTo,
          binding_viewRouteplannerViaContent);
    }
    // getResourceName gives the full resource name, so a missing text_routeplanner_to produces
    // "Missing required view with ID: " followed by a name ending in id/text_routeplanner_to. This
    // local variable can share the label's name because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
