package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ViewLastUpdatedBinding;
import no.priteria.routeplanner.common.listener.onclick.ShowRouteDetailsClickListener;
import no.priteria.routeplanner.common.renderer.DepartureRenderer;
import no.priteria.routeplanner.common.task.FetchingDeparturesTask;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.DepartureResult;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Shows the departures of a stop ("station") or a stop group ("stationGroup"). A group is queried
 * by its name and a single stop by its id and selected lines, as the widget does.
 */
public abstract class AbstractDeparturesActivity extends AbstractCompatActivity implements FetchingDeparturesTask.FetchingDeparturesListener {

    protected Station station;
    protected StationGroup stationGroup;
    protected DepartureResult departureResult;
    private FetchingDeparturesTask task;

    /**
     * The layout the departure rows are drawn into.
     */
    protected abstract LinearLayout getDeparturesLayout();

    protected abstract SwipeRefreshLayout getSwipeLayout();

    /**
     * How many of the fetched departures are drawn.
     */
    protected abstract int getDeparturesToDisplayCount();

    /**
     * Drawn above the "last updated" line; nothing by default.
     */
    protected void renderHeader(LayoutInflater inflater, LinearLayout layout) {
    }

    public String getStopName() {
        return stationGroup != null ? stationGroup.getName() : station.getName();
    }

    protected void readStop(Intent intent) {
        station = (Station) intent.getSerializableExtra("station");
        stationGroup = (StationGroup) intent.getSerializableExtra("stationGroup");
    }

    protected String getStopId() {
        return stationGroup != null ? stationGroup.getName() : station.getId();
    }

    protected List<String> getSelectedLines() {
        return stationGroup != null ? new ArrayList<String>() : station.getSelectedLines();
    }

    protected void setupSwipeLayout() {
        getSwipeLayout().setOnRefreshListener(this::fetchDepartures);
        getSwipeLayout().setColorSchemeResources(R.color.refresh_blue,
                R.color.refresh_green, R.color.refresh_orange, R.color.refresh_red);
    }

    protected void fetchDepartures() {
        if (task != null) {
            task.cancel(true);
        }
        task = new FetchingDeparturesTask(getDeparturesToDisplayCount(), null, true, this);
        task.execute(null, getStopId(), getSelectedLines());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void departureFetchStarted() {
        getSwipeLayout().setRefreshing(true);
    }

    @Override
    public void departureFetchFinished() {
        getSwipeLayout().setRefreshing(false);
    }

    @Override
    public void departureFetchCancelled() {
        getSwipeLayout().setRefreshing(false);
    }

    @Override
    public void showDepartures(DepartureResult result, int departuresToDisplayCount) {
        LinearLayout layout = getDeparturesLayout();
        layout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        renderHeader(inflater, layout);
        if (result == null) {
            Toast.makeText(this, R.string.error_data_exception_departures, Toast.LENGTH_LONG).show();
            return;
        }
        departureResult = result;

        ViewLastUpdatedBinding lastUpdated = ViewLastUpdatedBinding.inflate(inflater, layout, false);
        String time = new SimpleDateFormat(getString(R.string.time_format), Locale.getDefault()).format(result.getLastUpdated());
        lastUpdated.departureHeaderLastUpdated.setText(Html.fromHtml(getString(R.string.last_updated, time)));
        lastUpdated.departureHeaderRefresh.setOnClickListener(v -> fetchDepartures());
        layout.addView(lastUpdated.getRoot());

        List<Departure> departures = result.getDepartures();
        DepartureRenderer renderer = new DepartureRenderer(this, result.getLastUpdated());
        int today = getDayOfMonth(result.getLastUpdated());
        // As in the widget: when the first departure is on a later day, today gets a "no
        // departures" row before that day's heading.
        if (departures.isEmpty() || getDayOfMonth(getTime(departures.get(0))) != today) {
            renderer.renderNoDeparture(inflater, layout);
        }
        renderDepartures(renderer, departures.subList(0, Math.min(departuresToDisplayCount, departures.size())), today);
    }

    /**
     * Draws the departures with a date heading wherever the day changes from the previous one.
     */
    protected void renderDepartures(DepartureRenderer renderer, List<Departure> departures, int previousDay) {
        Map<String, Station> stationMap = new HashMap<>();
        for (Station stop : departureResult.getStops()) {
            stationMap.put(stop.getId(), stop);
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = getDeparturesLayout();
        for (Departure departure : departures) {
            int day = getDayOfMonth(getTime(departure));
            if (day != previousDay) {
                renderer.renderDepartureDate(inflater, departure.getDepartureDate(), layout);
                previousDay = day;
            }
            renderer.renderDeparture(inflater, departure, stationMap, layout,
                    new ShowRouteDetailsClickListener(this, departure.getTripId(), Collections.singleton(departure.getStopId())), this);
        }
    }

    private Date getTime(Departure departure) {
        return departure.getRealTimeDepartureDate() != null ? departure.getRealTimeDepartureDate() : departure.getDepartureDate();
    }

    private int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only the full departure list loads more; see DeparturesActivity.
     */
    @Override
    public void showMoreDepartures(DepartureResult departureResult, int departuresToDisplayCount, int day) {
    }
}
