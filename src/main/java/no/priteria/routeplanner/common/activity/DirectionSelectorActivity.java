package no.priteria.routeplanner.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.databinding.ActivityDirectionSelectorBinding;
import no.priteria.routeplanner.common.databinding.ListItemDirectionSelectorBinding;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.task.FetchStationsByNameTask;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Lists the stops (directions, platforms) of a stop group, or of all stops named like the given
 * stop, on a list and a map. The chosen stop is returned as a stop screen intent.
 */
public class DirectionSelectorActivity extends AbstractCompatActivity implements FetchStationsByNameTask.TaskCallback {

    public static final String BUNDLE_STATION = "station";
    public static final String BUNDLE_STATIONGROUP = "stationGroup";
    public static final int RESULT_CODE_SUCCESS = RESULT_FIRST_USER;

    private ActivityDirectionSelectorBinding binding;
    private StationGroup stationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDirectionSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A group's stops are looked up by name as a single stop's are, so that each carries its mark.
        stationGroup = (StationGroup) getIntent().getSerializableExtra(BUNDLE_STATIONGROUP);
        if (stationGroup == null) {
            Station station = (Station) getIntent().getSerializableExtra(BUNDLE_STATION);
            stationGroup = new StationGroup(station.getName(), station.getId(), station.getCoordinates());
        }
        setupToolbar(stationGroup.getName());
        new FetchStationsByNameTask(this).execute(stationGroup.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void stationsLoaded(final List<Station> stations) {
        stationGroup.setStations(stations);
        binding.directionSelectorList.setAdapter(new ArrayAdapter<Station>(this, 0, stations) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ListItemDirectionSelectorBinding row = ListItemDirectionSelectorBinding.inflate(getLayoutInflater(), parent, false);
                Station station = getItem(position);
                row.directionSelectorStationNumber.setText(station.getStationMark());
                row.directionSelectorStationTitle.setText(station.getName());
                row.directionSelectorStationLines.setText(TextUtils.join(", ", station.getLines()));
                return row.getRoot();
            }
        });
        binding.directionSelectorList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_CODE_SUCCESS, IntentUtil.getBusStopIntent(this, stations.get(position)));
            finish();
        });

        // The map highlights the stops of the group.
        Bundle arguments = new Bundle();
        arguments.putSerializable("stationGroup", stationGroup);
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(binding.directionSelectorMapContainer.getId(), mapFragment).commitAllowingStateLoss();
    }
}
