/*
 * Shows a dialog for picking a date and time, choosing departure or arrival, and toggling a "now"
 * switch, all filled from the fragment arguments. Done sends the choice to the target fragment's
 * onActivityResult with result code RETURN_DATE_SELECTED. onCreateDialog reads the arguments into
 * initialDate and two flags, then sets up the pickers and radio buttons. The fields those steps
 * fill are later read by the Done listener and the change callbacks. Changing either picker turns
 * the now switch off, and when DataManager has default values the selectable dates are limited to
 * their range.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.model.DefaultValues;

public class DateSelectorDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, TrackedFragment {

    /**
     * Starting value for both pickers; onCreateDialog sets it before setupNumberPickers reads it.
     */
    private Calendar initialDate;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private RadioButton departure;
    private Switch dateIsNowSwitch;

    /**
     * Result code handed to the target fragment's onActivityResult when Done is pressed.
     */
    public static final int RETURN_DATE_SELECTED = 10;

    /**
     * Bundle keys are this class's package name plus a suffix, for example BUNDLE_DATE is the
     * package name followed by ".Date".
     */
    private static final String PACKAGE_NAME = DateSelectorDialogFragment.class.getPackage().getName();

    public static final String BUNDLE_DATE = PACKAGE_NAME + ".Date";
    public static final String BUNDLE_DATE_IS_NOW = PACKAGE_NAME + ".DateIsNow";
    public static final String BUNDLE_DATE_IS_DEPARTURE = PACKAGE_NAME + ".DateIsDeparture";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean dateIsDep = true;
        boolean dateIsNow = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both flags default to true when the argument is missing.
            dateIsDep = bundle.getBoolean(BUNDLE_DATE_IS_DEPARTURE, true);
            dateIsNow = bundle.getBoolean(BUNDLE_DATE_IS_NOW, true);
            // A passed date is used only when "now" is off; otherwise, or when no date is given,
            // the pickers start at the current time.
            if (!dateIsNow && bundle.containsKey(BUNDLE_DATE))
                initialDate = (Calendar) bundle.get(BUNDLE_DATE);
            else
                initialDate = Calendar.getInstance();
        } else {
            initialDate = Calendar.getInstance();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null);
        dateIsNowSwitch = content.findViewById(R.id.datetime_date_is_now);
        dateIsNowSwitch.setChecked(dateIsNow);
        setupNumberPickers(content);
        setupRadioButtons(content, dateIsDep);
        builder.setView(content);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When cancel is pressed we don't return anything and thus don't use the result code.
            }
        });

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                Calendar date = getSelectedDate();
                // With "now" on, the result carries no date extra, only the now and departure
                // flags.
                if (dateIsNowSwitch.isChecked()) {
                    intent.putExtra(BUNDLE_DATE_IS_NOW, true);
                    intent.putExtra(BUNDLE_DATE_IS_DEPARTURE, departure.isChecked());
                } else {
                    intent.putExtra(BUNDLE_DATE, date);
                    intent.putExtra(BUNDLE_DATE_IS_NOW, false);
                    intent.putExtra(BUNDLE_DATE_IS_DEPARTURE, departure.isChecked());
                }
                // The result goes straight to the target fragment, so the caller must have set
                // one; a null target would throw here.
                getTargetFragment().onActivityResult(getTargetRequestCode(), RETURN_DATE_SELECTED, intent);

            }
        });
        // show() creates and displays the dialog, and DialogFragment then uses it as its dialog.
        return builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    private Calendar getSelectedDate() {
        Calendar calendar = Calendar.getInstance();

        int hour;
        int minute;
        // getHour and getMinute exist from API 23 (M); older versions use getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        // Only year through minute are set, so seconds and milliseconds keep the current time's
        // values. Months are zero-based in both DatePicker and Calendar.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);

        return calendar;
    }

    private void setupRadioButtons(View content, boolean dateIsDep) {
        departure = content.findViewById(R.id.datetime_departure);
        RadioButton arrival = content.findViewById(R.id.datetime_arrival);
        if (dateIsDep) {
            departure.setChecked(true);
        } else {
            arrival.setChecked(true);
        }
    }

    private void setupNumberPickers(View content) {
        DefaultValues defaultValues = DataManager.getInstance().getDefaultValues();

        timePicker = content.findViewById(R.id.datetime_time_picker);
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set before the change listener is registered below, so filling in the start time
            // doesn't clear the now switch.
            timePicker.setHour(initialDate.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initialDate.get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentHour(initialDate.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initialDate.get(Calendar.MINUTE));
        }
        timePicker.setOnTimeChangedListener(this);

        datePicker = content.findViewById(R.id.datetime_date_picker);
        // Calendar.DATE is the day of month; this fragment becomes the date-change listener.
        datePicker.init(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DATE), this);
        // Limit the selectable dates to the range given by the default values
        if (defaultValues != null) {
            // Limits are passed to the DatePicker as epoch milliseconds.
            datePicker.setMinDate(defaultValues.getMinDate().getTime());
            datePicker.setMaxDate(defaultValues.getMaxDate().getTime());
        }
        datePicker.setCalendarViewShown(false);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
        // Any date the user picks means a specific time is wanted, so the now switch is turned
        // off.
        dateIsNowSwitch.setChecked(false);
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int i1) {
        // Same rule for a change of hour or minute.
        dateIsNowSwitch.setChecked(false);
    }

    @Override
    public String getScreenName() {
        // Name AnalyticsUtil logs for this screen in onResume.
        return "Date selector";
    }
}
