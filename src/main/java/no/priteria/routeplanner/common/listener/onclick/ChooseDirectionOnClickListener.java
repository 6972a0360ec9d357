/*
 * Opens the direction selector for either a single station or a station group, chosen by the
 * constructor, and starts it for a result with request code 1.
 */
package no.priteria.routeplanner.common.listener.onclick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class ChooseDirectionOnClickListener implements View.OnClickListener {

    private Activity activity;
    private Station station;
    /**
     * Set only by the constructors; it decides which of the two fields onClick uses, and the other
     * field stays null.
     */
    private boolean group;
    private StationGroup stationGroup;

    public ChooseDirectionOnClickListener(Activity activity, StationGroup stationGroup) {
        this.activity = activity;
        this.stationGroup = stationGroup;
        group = true;
    }

    public ChooseDirectionOnClickListener(Activity activity, Station station) {
        this.activity = activity;
        this.station = station;
        group = false;
    }

    @Override
    public void onClick(View view) {
        if (group) {
            Intent intent = IntentUtil.getDirectionSelectorIntent(activity, stationGroup);
            // Request code 1 is what the activity receives back in its result callback.
            activity.startActivityForResult(intent,1);
        } else {
            Intent intent = IntentUtil.getDirectionSelectorIntent(activity, station);
            activity.startActivityForResult(intent,1);
        }
    }
}
