/*
 * Gives typed, non-null access to the six views of the dialog_date_time_picker layout: a radio
 * group and two radio buttons, a switch, a date picker and a time picker. Both inflate methods end
 * in bind. bind resolves the ids in a fixed order and throws, naming the first id that is absent.
 * Unlike the other bindings here, the root is held as a plain View. As a result bind makes no cast
 * and accepts a root of any type, as long as its descendants carry the six ids.
 */
package no.priteria.routeplanner.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.priteria.routeplanner.common.R;

public final class DialogDateTimePickerBinding implements ViewBinding {
  /**
   * Plain View type, so getRoot returns View and callers that need a specific layout type must
   * cast it themselves.
   */
  @NonNull
  private final View rootView;

  /**
   * The group and the two radio buttons below are bound as separate fields, so callers can read or
   * set the choice through either the group or the buttons.
   */
  @NonNull
  public final RadioGroup dateDepartureArrival;

  @NonNull
  public final RadioButton datetimeArrival;

  @NonNull
  public final Switch datetimeDateIsNow;

  @NonNull
  public final DatePicker datetimeDatePicker;

  @NonNull
  public final RadioButton datetimeDeparture;

  @NonNull
  public final TimePicker datetimeTimePicker;

  /**
   * Private; only bind creates instances, after all six lookups have succeeded.
   */
  private DialogDateTimePickerBinding(@NonNull View rootView,
      @NonNull RadioGroup dateDepartureArrival, @NonNull RadioButton datetimeArrival,
      @NonNull Switch datetimeDateIsNow, @NonNull DatePicker datetimeDatePicker,
      @NonNull RadioButton datetimeDeparture, @NonNull TimePicker datetimeTimePicker) {
    this.rootView = rootView;
    this.dateDepartureArrival = dateDepartureArrival;
    this.datetimeArrival = datetimeArrival;
    this.datetimeDateIsNow = datetimeDateIsNow;
    this.datetimeDatePicker = datetimeDatePicker;
    this.datetimeDeparture = datetimeDeparture;
    this.datetimeTimePicker = datetimeTimePicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must attach getRoot, for example as a dialog's view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Checked first, so if this group and datetime_arrival are both missing, only
      // date_departure_arrival appears in the exception.
      id = R.id.date_departure_arrival;
      RadioGroup dateDepartureArrival = ViewBindings.findChildViewById(rootView, id);
      if (dateDepartureArrival == null) {
        break missingId;
      }

      id = R.id.datetime_arrival;
      RadioButton datetimeArrival = ViewBindings.findChildViewById(rootView, id);
      if (datetimeArrival == null) {
        break missingId;
      }

      id = R.id.datetime_date_is_now;
      Switch datetimeDateIsNow = ViewBindings.findChildViewById(rootView, id);
      if (datetimeDateIsNow == null) {
        break missingId;
      }

      id = R.id.datetime_date_picker;
      DatePicker datetimeDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (datetimeDatePicker == null) {
        break missingId;
      }

      id = R.id.datetime_departure;
      RadioButton datetimeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (datetimeDeparture == null) {
        break missingId;
      }

      id = R.id.datetime_time_picker;
      TimePicker datetimeTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (datetimeTimePicker == null) {
        break missingId;
      }

      // Passes rootView as is; no type check is made on the root, so only missing children can
      // make bind fail.
      return new DialogDateTimePickerBinding(rootView, dateDepartureArrival, datetimeArrival,
          datetimeDateIsNow, datetimeDatePicker, datetimeDeparture, datetimeTimePicker);
    }
    // id still holds the lookup that failed; getResourceName turns it into a name ending in id/
    // and the entry, such as id/datetime_time_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
