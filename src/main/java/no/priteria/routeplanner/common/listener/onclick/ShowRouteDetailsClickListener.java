/*
 * On each click, starts the activity whose intent IntentUtil.getRouteDetailsIntent builds from the
 * stored context, trip id and stop ids. The clicked view is not used, and the stop set is held as
 * the reference the caller passed.
 */
package no.priteria.routeplanner.common.listener.onclick;

import android.content.Context;
import android.view.View;

import java.util.Set;

import no.priteria.routeplanner.common.util.IntentUtil;

/**
 * Opens the route details of a vehicle journey with the given stops highlighted.
 */
public class ShowRouteDetailsClickListener implements View.OnClickListener {

    private Context context;
    private String tripId;
    private Set<String> stopIds;

    public ShowRouteDetailsClickListener(Context context, String tripId, Set<String> stopIds) {
        this.context = context;
        this.tripId = tripId;
        this.stopIds = stopIds;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(IntentUtil.getRouteDetailsIntent(context, tripId, stopIds));
    }
}
