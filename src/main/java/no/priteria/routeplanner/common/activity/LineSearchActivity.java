package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.SelectedLinesAdapter;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivityLineSearchBinding;
import no.priteria.routeplanner.common.task.FetchAllLinesTask;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.Line;
import no.priteria.routeplanner.model.TrafficType;

/**
 * Chooses the lines a trip search is limited to: lines are found by typing and listed below,
 * where they can be removed. Leaving returns result code 101 with "SelectedLines".
 */
public class LineSearchActivity extends AbstractCompatActivity implements FetchAllLinesTask.TaskCallback, SelectedLinesAdapter.SelectedLinesListener {

    public static final int RESULT_LINES_SELECTED = 101;

    private ActivityLineSearchBinding binding;
    private ArrayList<String> selectedLines;
    /** All lines by name, in the order the server lists them. */
    private final Map<String, Line> allLines = new LinkedHashMap<>();
    private SelectedLinesAdapter selectedLinesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLineSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.lines));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedLines = getIntent().getStringArrayListExtra("SelectedLines");
        binding.selectedLines.setLayoutManager(new LinearLayoutManager(this));
        updateEmptyView();

        new FetchAllLinesTask(this).execute();
    }

    @Override
    public void linesLoaded(List<Line> lines) {
        for (Line line : lines) {
            allLines.put(line.getLine(), line);
        }
        DefaultValues defaultValues = DataManager.getInstance().getDefaultValues();
        final Map<String, TrafficType> trafficTypes = defaultValues != null ? defaultValues.getTrafficTypes() : null;

        selectedLinesAdapter = new SelectedLinesAdapter(this, trafficTypes, allLines, selectedLines, this);
        binding.selectedLines.setAdapter(selectedLinesAdapter);

        // The dropdown filters on the line name and shows the line's destinations and icon.
        binding.lineSearchView.setAdapter(new ArrayAdapter<String>(this, R.layout.view_autocomplete_dropdown_line,
                R.id.line_name, new ArrayList<>(allLines.keySet())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Line line = allLines.get(getItem(position));
                ((TextView) view.findViewById(R.id.line_destinations)).setText(TextUtils.join(", ", line.getDestinations()));
                ImageView icon = view.findViewById(R.id.icon_traffic_type);
                TrafficType trafficType = trafficTypes != null ? trafficTypes.get(line.getTrafficType()) : null;
                if (trafficType != null) {
                    ImageLoader.getInstance(getContext()).displayImage(getContext(), trafficType.getIconName(), icon);
                }
                icon.setVisibility(trafficType != null ? View.VISIBLE : View.GONE);
                return view;
            }
        });
        binding.lineSearchView.setOnItemClickListener((parent, view, position, id) -> {
            String lineName = (String) parent.getItemAtPosition(position);
            if (!selectedLines.contains(lineName)) {
                selectedLines.add(lineName);
                selectedLinesAdapter.notifyDataSetChanged();
            }
            binding.lineSearchView.setText("");
            updateEmptyView();
        });
    }

    @Override
    public void onLineRemoved(String lineName) {
        selectedLines.remove(lineName);
        selectedLinesAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        binding.emptyView.setVisibility(selectedLines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Back and Up both come here, so the chosen lines always go back to the planner.
     */
    @Override
    public void finish() {
        setResult(RESULT_LINES_SELECTED, new Intent().putStringArrayListExtra("SelectedLines", selectedLines));
        super.finish();
    }
}
