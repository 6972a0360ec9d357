package no.priteria.routeplanner.common.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityRouteDetailsBinding;
import no.priteria.routeplanner.common.dialog.NoResultsFoundDialog;
import no.priteria.routeplanner.common.listener.onclick.ShowBusStopActivityClickListener;
import no.priteria.routeplanner.common.renderer.RouteDetailRenderer;
import no.priteria.routeplanner.common.task.FetchingRouteDetailsTask;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Note;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;

/**
 * Shows every stop of a vehicle journey ("BUNDLE_TRIP_ID") with its notes and booking, the stops
 * in "BUNDLE_STOP_ID" highlighted. A stop opens its stop screen; the map menu shows the route.
 */
public class RouteDetailsActivity extends AbstractCompatActivity implements FetchingRouteDetailsTask.Listener {

    private ActivityRouteDetailsBinding binding;
    private FetchingRouteDetailsTask task;
    private RouteDetailResult route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRouteDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.route_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        task = new FetchingRouteDetailsTask(this);
        task.execute(getIntent().getStringExtra("BUNDLE_TRIP_ID"), getIntent().getStringArrayListExtra("BUNDLE_STOP_ID"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        task.cancel(true);
    }

    @Override
    public void showRouteDetails(RouteDetailResult routeDetailResult) {
        if (routeDetailResult == null) {
            new NoResultsFoundDialog(this, getString(R.string.error_general)).show();
            return;
        }
        route = routeDetailResult;
        RouteDetailRenderer renderer = new RouteDetailRenderer(this);
        LayoutInflater inflater = getLayoutInflater();

        for (Note note : route.getNotes()) {
            renderer.renderNote(inflater, binding.viewRouteDetailNotes, note);
        }
        if (route.getBooking() != null) {
            renderer.renderBooking(this, binding.viewRouteDetailNotes, route.getBooking());
        }

        List<RouteDetailPoint> points = route.getRouteDetailPoints();
        for (int i = 0; i < points.size(); i++) {
            RouteDetailPoint point = points.get(i);
            // No boarding/alighting warning at the first and last stop, where it always holds.
            boolean endPoint = i == 0 || i == points.size() - 1;
            renderer.renderRouteDetailPoint(this, inflater, binding.viewRouteDetailPoints, point,
                    route.getSelectedStops().contains(point.getStationId()), endPoint,
                    new ShowBusStopActivityClickListener(this, point.getStationId()));
        }
        renderer.renderRouteInfo(this, route);
    }

    @Override
    public void fetchStart() {
    }

    @Override
    public void fetchEnd() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_map, menu);
        menu.findItem(R.id.menu_show_on_map).getIcon().setColorFilter(
                new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_on_map) {
            if (route != null) {
                startActivity(IntentUtil.getRouteMapIntent(this, route));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
