package no.priteria.routeplanner.common.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivityBusstopBinding;
import no.priteria.routeplanner.common.databinding.ViewDepartureHeaderBinding;
import no.priteria.routeplanner.common.listener.onclick.AddStopToFavoritesOnClickListener;
import no.priteria.routeplanner.common.listener.onclick.ChooseDirectionOnClickListener;
import no.priteria.routeplanner.common.listener.onclick.MoreDepaturesOnClickListener;
import no.priteria.routeplanner.common.task.FetchStationGroupByName;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.common.util.ReloadActionUtil;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.StationGroup;

/**
 * The stop screen: the next departures of a stop or stop group, and what can be done with the
 * stop. Started with "station", "stationGroup" or only a name ("extraStopName"), which is looked
 * up first. With "UpIsBack" the up button goes back instead of to the main screen.
 */
public class BusStopActivity extends AbstractDeparturesActivity implements FetchStationGroupByName.Listener {

    private static final int DEPARTURES_TO_DISPLAY_COUNT = 10;
    private static final int REQUEST_CODE_STOP = 1;

    private ActivityBusstopBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBusstopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupSwipeLayout();

        readStop(getIntent());
        // A group picked from the search suggestions has no stops yet; they are looked up by its name.
        String stopName = stationGroup != null ? stationGroup.getName() : getIntent().getStringExtra("extraStopName");
        if (station == null && (stationGroup == null || stationGroup.getStations().isEmpty()) && stopName != null) {
            new FetchStationGroupByName(this).execute(stopName);
        } else {
            showStop();
        }
    }

    @Override
    public void stationGroupLoaded(StationGroup stationGroup) {
        if (stationGroup == null) {
            Toast.makeText(this, R.string.error_data_exception_departures, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (this.stationGroup != null) {
            this.stationGroup.setStations(stationGroup.getStations());
        } else {
            this.stationGroup = stationGroup;
        }
        showStop();
    }

    private void showStop() {
        getSupportActionBar().setTitle(getStopName());
        if (stationGroup != null) {
            binding.textMoreDepartures.setOnClickListener(new MoreDepaturesOnClickListener(this, stationGroup));
            binding.buttonUseDeparture.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerDepartureIntent(this, stationGroup.getId(), stationGroup.getName())));
            binding.buttonUseDestination.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerDestinationIntent(this, stationGroup.getId(), stationGroup.getName())));
        } else {
            binding.textMoreDepartures.setOnClickListener(new MoreDepaturesOnClickListener(this, station));
            binding.buttonUseDeparture.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerDepartureIntent(this, station.getId(), station.getName())));
            binding.buttonUseDestination.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerDestinationIntent(this, station.getId(), station.getName())));
        }
        invalidateOptionsMenu();
        fetchDepartures();
    }

    /**
     * Stop name and its stops and lines; a tap picks one stop of the group, and for a single stop
     * the lines text picks the lines to show.
     */
    @Override
    protected void renderHeader(LayoutInflater inflater, LinearLayout layout) {
        ViewDepartureHeaderBinding header = ViewDepartureHeaderBinding.inflate(inflater, layout, false);
        header.busstopStopName.setText(getStopName());

        int stops = stationGroup != null ? stationGroup.getStations().size() : 1;
        String linesStops = getString(R.string.station_stops, stops) + " ";
        if (getSelectedLines().isEmpty()) {
            linesStops += getString(R.string.station_lines_all);
        } else {
            linesStops += getResources().getQuantityString(R.plurals.station_lines, getSelectedLines().size(), TextUtils.join(", ", getSelectedLines()));
        }
        header.busstopLinesStops.setText(Html.fromHtml(linesStops));

        View.OnClickListener chooseDirection = stationGroup != null
                ? new ChooseDirectionOnClickListener(this, stationGroup)
                : new ChooseDirectionOnClickListener(this, station);
        header.directionSelectorButton.setOnClickListener(chooseDirection);
        header.busstopHeaderChevron.setOnClickListener(chooseDirection);
        if (station != null) {
            header.busstopLinesStops.setOnClickListener(v -> startActivityForResult(IntentUtil.getLineSelectorIntent(this, station), REQUEST_CODE_STOP));
        }
        layout.addView(header.getRoot());
    }

    /**
     * The direction and line selectors both answer with a stop screen intent for the chosen stop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_STOP && resultCode == DirectionSelectorActivity.RESULT_CODE_SUCCESS && data != null) {
            setIntent(data);
            readStop(data);
            showStop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(),
                R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        if (station != null || stationGroup != null) {
            getMenuInflater().inflate(R.menu.menu_item_map, menu);
            getMenuInflater().inflate(R.menu.menu_favourite, menu);

            // The favourite listener toggles the star of the clicked ImageButton, so the item shows
            // one as its action view.
            Object stop = stationGroup != null ? stationGroup : station;
            ImageButton favouriteButton = new ImageButton(this, null, androidx.appcompat.R.attr.actionButtonStyle);
            favouriteButton.setImageResource(DataManager.getInstance().isFavourite(this, stop) ? R.drawable.favorite_star : R.drawable.favorite_star_inverse);
            favouriteButton.setColorFilter(filter);
            favouriteButton.setOnClickListener(stationGroup != null
                    ? new AddStopToFavoritesOnClickListener(this, stationGroup)
                    : new AddStopToFavoritesOnClickListener(this, station));
            menu.findItem(R.id.menu_favourite).setActionView(favouriteButton);
        }
        ReloadActionUtil.onCreateOptionsMenu(getMenuInflater(), menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().setColorFilter(filter);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = IntentUtil.getNavigateUpIntent(this);
            if (!getIntent().getBooleanExtra("UpIsBack", false) && upIntent != null) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
            }
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_show_on_map) {
            // The map shows the vehicles of the departures listed here.
            ArrayList<String> journeyRefs = new ArrayList<>();
            if (departureResult != null) {
                for (Departure departure : departureResult.getDepartures()) {
                    if (departure.getVehicleJourneyRef() != null) {
                        journeyRefs.add(departure.getVehicleJourneyRef());
                    }
                }
            }
            startActivity(stationGroup != null
                    ? IntentUtil.getMapIntent(this, stationGroup, journeyRefs)
                    : IntentUtil.getMapIntent(this, station, journeyRefs));
            return true;
        }
        return ReloadActionUtil.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected LinearLayout getDeparturesLayout() {
        return binding.viewNextDeparture;
    }

    @Override
    protected SwipeRefreshLayout getSwipeLayout() {
        return binding.busstopSwipe;
    }

    @Override
    protected int getDeparturesToDisplayCount() {
        return DEPARTURES_TO_DISPLAY_COUNT;
    }
}
