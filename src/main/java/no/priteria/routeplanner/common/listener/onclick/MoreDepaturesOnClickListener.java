/*
 * Opens the departures screen for the station or station group this listener was built with.
 */
package no.priteria.routeplanner.common.listener.onclick;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public class MoreDepaturesOnClickListener extends DeparturesOnClickListener {

    public MoreDepaturesOnClickListener(Context context, Station station) {
        super(context, station);
    }

    public MoreDepaturesOnClickListener(Context context, StationGroup stationGroup) {
        super(context, stationGroup);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The group flag picks which form of getDeparturesIntent is called.
        if (group) {
            intent = IntentUtil.getDeparturesIntent(context, stationGroup);
        } else {
            intent = IntentUtil.getDeparturesIntent(context, station);
        }
        // The activity is started from the context stored at construction.
        context.startActivity(intent);
    }
}
