package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.databinding.ActivityRouteplannerBinding;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;

/**
 * Hosts the route planner outside the main screen: a stop chosen elsewhere, a re-plan, a trip
 * update or an external launch. The fragment reads the launch intent itself and gets its extras as
 * arguments.
 */
public class RoutePlannerActivity extends AbstractCompatActivity {

    private RouteplannerFragment routeplannerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRouteplannerBinding binding = ActivityRouteplannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.routeplanner));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            routeplannerFragment = new RouteplannerFragment();
            routeplannerFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_routeplanner_fragment, routeplannerFragment).commit();
        } else {
            routeplannerFragment = (RouteplannerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.activity_routeplanner_fragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeplannerFragment.onNewIntent(intent);
    }

    @Override
    public boolean onSearchRequested() {
        return routeplannerFragment.onSearchRequested();
    }
}
