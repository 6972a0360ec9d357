/*
 * Lets the user pick which lines of one station to filter on, on top of the shared list-selector
 * screen. The Station comes from the host activity's intent, and its current selection is copied
 * into a local set. The base class's click handlers edit that set, and the adapter receives it.
 * Nothing is written back to the station until the select menu item is chosen. That step rewrites
 * the station's selected lines, returns the station to the caller in a bus stop intent with the
 * success result code, and finishes the activity.
 */
package no.priteria.routeplanner.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.DirectionSelectorActivity;
import no.priteria.routeplanner.common.adapter.LineSelectorListAdapter;
import no.priteria.routeplanner.common.adapter.ListSelectorAdapter;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Station;

/**
 * This class implements the line selector dialog used for selecting which lines to filter on
 */

public class LineSelectorFragment extends ListSelectorFragment implements TrackedFragment {

    public static final String BUNDLE_STATION = "Station";
    private Station station;
    private Set<String> selectedLines = new HashSet<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The station and selectedLines fields must be set before super runs, because the base
        // class calls getInitialItems, headerTitle and getAdapter from there, and each of them
        // reads these fields.
        station = (Station) getActivity().getIntent().getSerializableExtra(BUNDLE_STATION);
        selectedLines = new HashSet<>(station.getSelectedLines());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics()) {
            if (getActivity() != null) {
                AnalyticsUtil.logScreen(getActivity(), this);
            }
        }
    }

    @Override
    protected ListSelectorAdapter getAdapter(List<String> initialFavourites) {
        // The adapter receives the very set instance that addSelection, removeSelection and
        // removeAll change, not a copy of it.
        return new LineSelectorListAdapter(getContext(), R.layout.view_line_selector, R.id.line_selector_text, initialFavourites, station, selectedLines);
    }

    @Override
    public String getAllEntriesText() {
        return getString(R.string.all_lines);
    }

    @Override
    protected List<String> getInitialItems() {
        return station.getLines();
    }

    @Override
    protected boolean isSelected(String favouriteStr) {
        return selectedLines.contains(favouriteStr);
    }

    @Override
    protected void removeSelection(String favouriteStr) {
        selectedLines.remove(favouriteStr);
    }

    @Override
    protected void removeAll() {
        selectedLines.clear();
    }

    @Override
    protected void addSelection(String favouriteStr) {
        selectedLines.add(favouriteStr);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id is handled here before the base class sees it, so the base class's returnResult
        // call is not reached from this path; both paths end the same way.
        if (item.getItemId() == R.id.line_selector_select) {
            // Rebuilds the selection in the station's own line order and keeps only entries that
            // are real lines: with lines [1, 2, 3] and a set of {3, 1}, the station ends with 1
            // then 3.
            station.clearSelectedLines();
            for (String line : station.getLines()) {
                if (selectedLines.contains(line)) {
                    station.addSelectedLine(line);
                }
            }

            Intent busStopIntent = IntentUtil.getBusStopIntent(getContext(), station);
            this.getActivity().setResult(DirectionSelectorActivity.RESULT_CODE_SUCCESS, busStopIntent);
            this.getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getSelectedCount() {
        return selectedLines.size();
    }

    @Override
    public boolean returnResult() {
        station.clearSelectedLines();
        for (String line : station.getLines()) {
            if (selectedLines.contains(line)) {
                station.addSelectedLine(line);
            }
        }

        Intent busStopIntent = IntentUtil.getBusStopIntent(getContext(), station);
        this.getActivity().setResult(DirectionSelectorActivity.RESULT_CODE_SUCCESS, busStopIntent);
        this.getActivity().finish();
        return true;
    }

    @Override
    public String headerTitle() {
        // Shown in the header label by the base class, as the from-string, a colon and the station
        // name.
        return getString(R.string.from) + ": " + station.getName();
    }

    @Override
    public String getScreenName() {
        return "Line selector";
    }

}
