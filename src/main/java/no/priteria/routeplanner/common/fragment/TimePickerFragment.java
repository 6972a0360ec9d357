package no.priteria.routeplanner.common.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import no.priteria.routeplanner.model.RoutePlannerInfo;

/**
 * Dialog for choosing an hour and minute in 24-hour format, starting from the time held in the
 * planner info.
 */
public class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;
    private RoutePlannerInfo routePlannerInfo;

    /**
     * Used by the system to recreate the dialog; it starts at the current time, and the host hands
     * the listener back through setListener.
     */
    public TimePickerFragment() {
        this(new RoutePlannerInfo(), null);
    }

    public TimePickerFragment(RoutePlannerInfo routePlannerInfo, TimePickerDialog.OnTimeSetListener listener) {
        this.routePlannerInfo = routePlannerInfo;
        this.listener = listener;
        // Retained so the listener and planner info passed to the constructor survive a
        // configuration change.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new TimePickerDialog(getActivity(), listener, routePlannerInfo.getCalendar().get(Calendar.HOUR_OF_DAY), routePlannerInfo.getCalendar().get(Calendar.MINUTE), true);

    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    // Keeps the retained dialog from being dismissed when its view is destroyed

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message stops the retained dialog from being dismissed as its view
        // is destroyed on rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
