package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.MapLayerSelectorAdapter;
import no.priteria.routeplanner.common.databinding.ActivityMapLayerSelectorBinding;
import no.priteria.routeplanner.common.fragment.MapFragment.MapMarkerLayer;

/**
 * Turns the map's layers on and off. Leaving returns result code 101 with the chosen layer names
 * in "Selected map Layers".
 */
public class MapLayerSelector extends AbstractCompatActivity {

    public static final int RESULT_LAYERS_SELECTED = 101;

    private MapLayerSelectorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMapLayerSelectorBinding binding = ActivityMapLayerSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.map_layers));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<MapMarkerLayer> availableLayers = new ArrayList<>();
        for (String name : getIntent().getStringArrayListExtra("Available map Layers")) {
            availableLayers.add(MapMarkerLayer.valueOf(name));
        }
        Set<MapMarkerLayer> selectedLayers = new HashSet<>();
        for (String name : getIntent().getStringArrayListExtra("Selected map Layers")) {
            selectedLayers.add(MapMarkerLayer.valueOf(name));
        }

        adapter = new MapLayerSelectorAdapter(this, availableLayers, selectedLayers);
        binding.recyclerViewLayerSelector.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerViewLayerSelector.setAdapter(adapter);
    }

    /**
     * Back and Up both come here, so the map always gets the current selection.
     */
    @Override
    public void finish() {
        ArrayList<String> names = new ArrayList<>();
        for (MapMarkerLayer layer : adapter.getSelectedLayers()) {
            names.add(layer.name());
        }
        setResult(RESULT_LAYERS_SELECTED, new Intent().putStringArrayListExtra("Selected map Layers", names));
        super.finish();
    }
}
