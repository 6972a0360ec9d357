package no.priteria.routeplanner.common.activity;

import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.StopSelectorActivity.StopType;
import no.priteria.routeplanner.common.databinding.ActivityMapBinding;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.PickStopOnMapFragment;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;

/**
 * Hosts the map with the intent's extras as arguments: a stop's departures map ("station" or
 * "stationGroup" with "journeyrefs"), a trip ("Trip") or a route ("BUNDLE_TRIP_ROUTE_RESULT").
 * Opened for the route planner, it lets the user pick a stop instead.
 */
public class MapActivity extends AbstractCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMapBinding binding = ActivityMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.map));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            MapFragment fragment;
            if (arguments.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER)) {
                fragment = new PickStopOnMapFragment();
            } else {
                fragment = new MapFragment();
                arguments.putBoolean(MapFragment.DEPARTURES_MAP, arguments.containsKey("station") || arguments.containsKey("stationGroup"));
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.activity_map_fragment, fragment).commit();
        }
    }

    /**
     * A stop picked on the map goes back to the stop selector, which hands it to the planner.
     */
    public void stopClicked(Station station) {
        if (station == null) {
            return;
        }
        StopType stopType = (StopType) getIntent().getSerializableExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);
        setResult(RESULT_OK, IntentUtil.getRoutePlannerIntent(this, station.getId(), station.getName(), stopType));
        finish();
    }
}
