package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.os.Bundle;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.StopSearchAdapter;
import no.priteria.routeplanner.common.databinding.ActivityStopSelectorBinding;
import no.priteria.routeplanner.common.fragment.FavouritesFragment;
import no.priteria.routeplanner.common.util.IntentUtil;

/**
 * Lets the user pick a from/to stop for the route planner: by typing, from the favourites, by the
 * current location or on the map. The choice goes back to the planner as the activity result.
 */
public class StopSelectorActivity extends AbstractCompatActivity {

    /**
     * Result extra telling the planner to look up the stop closest to the device instead.
     */
    public static final String BUNDLE_CHOOSE_CURRENT_LOCATION = "BUNDLE_CHOOSE_CURRENT_LOCATION";

    private static final int MAP_REQUEST_CODE = 1;

    /**
     * The planner field a stop is chosen for; VIA is the via stop.
     */
    public enum StopType {
        DEPARTURE, ARRIVAL, VIA
    }

    private StopType stopType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStopSelectorBinding binding = ActivityStopSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        stopType = (StopType) getIntent().getSerializableExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);
        setupToolbar(getString(stopType == StopType.ARRIVAL ? R.string.to : R.string.from));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StopSearchAdapter adapter = new StopSearchAdapter(this, R.layout.view_autocomplete_dropdown_item);
        binding.selectorTextsearch.setAdapter(adapter);
        binding.selectorTextsearch.setOnItemClickListener((parent, view, position, id) ->
                returnResult(IntentUtil.getRoutePlannerIntent(this, adapter.getItem(position).getId(), adapter.getItem(position).getName(), stopType)));

        binding.selectorLocation.setOnClickListener(v -> returnResult(IntentUtil.getRoutePlannerCurrentLocationIntent(this, stopType)));
        binding.selectorMap.setOnClickListener(v -> startActivityForResult(IntentUtil.getMapIntent(this, stopType), MAP_REQUEST_CODE));

        // The favourites list returns a clicked stop as this activity's result by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.selector_favourites, new FavouritesFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A stop picked on the map is passed on to the planner as it is.
        if (requestCode == MAP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            returnResult(data);
        }
    }

    private void returnResult(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
