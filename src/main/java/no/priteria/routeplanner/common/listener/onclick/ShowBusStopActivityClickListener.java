package no.priteria.routeplanner.common.listener.onclick;

import android.content.Context;
import android.view.View;

import no.priteria.routeplanner.common.task.FetchStationByIdTask;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;

/**
 * Opens the stop screen of a route point: the stop is looked up by its id first, and nothing opens
 * when it is not found.
 */
public class ShowBusStopActivityClickListener implements View.OnClickListener, FetchStationByIdTask.Listener {

    private Context context;
    private String stationId;

    public ShowBusStopActivityClickListener(Context context, String stationId) {
        this.context = context;
        this.stationId = stationId;
    }

    @Override
    public void onClick(View v) {
        // The lookup runs as a task, so the stop screen opens later in stationLoaded, not during
        // the click.
        new FetchStationByIdTask(this).execute(stationId);
    }

    @Override
    public void stationLoaded(Station station) {
        // A stop that is not found is dropped without any message.
        if (station != null) {
            context.startActivity(IntentUtil.getBusStopIntent(context, station));
        }
    }
}
