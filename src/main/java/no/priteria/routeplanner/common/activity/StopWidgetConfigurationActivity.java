/*
 * Lets the user pick which favourite stop a newly placed home-screen widget shows. onCreate reads
 * the widget id from the launching intent and lists only the Station and StationGroup favourites.
 * A tap in onClick writes the chosen favourite's hashCode to a preferences file named for that
 * widget, broadcasts an update to FavouriteStopWidget, then returns RESULT_OK with the same id and
 * closes.
 */
package no.priteria.routeplanner.common.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.adapter.StopWidgetConfigAdapter;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivityStopWidgetConfigurationBinding;
import no.priteria.routeplanner.common.provider.FavouriteStopWidget;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Opened by the widget host when a favourite stop widget is placed: the chosen favourite stop is
 * stored (by hash code) for the widget, which is then updated. Leaving without a choice cancels
 * the widget.
 */
public class StopWidgetConfigurationActivity extends AbstractCompatActivity implements StopWidgetConfigAdapter.ItemClickListener {

    /**
     * The widget id names the preferences file and goes into both the update broadcast and the
     * result, so all three refer to the same widget.
     */
    private int appWidgetId;
    private final List<Object> favouriteStops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that backing out, or any failure later in onCreate, leaves a
        // cancelled result for the host.
        setResult(RESULT_CANCELED);
        ActivityStopWidgetConfigurationBinding binding = ActivityStopWidgetConfigurationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.favourites));

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Trip searches and trips among the favourites are skipped, so adapter positions index
        // this filtered list and not the full favourites list.
        for (Object favourite : DataManager.getInstance().getFavourites(this)) {
            if (favourite instanceof Station || favourite instanceof StationGroup) {
                favouriteStops.add(favourite);
            }
        }
        binding.favoritesRecyclerView.setAdapter(new StopWidgetConfigAdapter(this, favouriteStops,
                binding.favoritesRecyclerView, binding.emptyView, this));
    }

    @Override
    public void onClick(int position) {
        // One preferences file per widget: its name is the prefix followed by the id, so id 42
        // gives the prefix plus "42". Only the hash code is stored, not the favourite itself.
        getSharedPreferences(FavouriteStopWidget.WIDGET_CONFIGURATION + appWidgetId, MODE_PRIVATE).edit()
                .putInt(FavouriteStopWidget.SELECTED_FAVOURITE_HASH_CODE, favouriteStops.get(position).hashCode())
                .apply();

        // An explicit update broadcast to the provider, so the widget redraws with the new choice
        // at once.
        Intent updateIntent = new Intent(this, FavouriteStopWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        sendBroadcast(updateIntent);

        // The host needs the widget id back in the result to keep the widget.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
