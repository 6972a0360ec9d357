/*
 * Lists the stations near the user's position. Once the view exists, a single location request
 * runs. Its callback stores the position and starts FetchingStationsTask with it and with a flag
 * read from the host activity's intent. A swipe refresh starts the same task again with the stored
 * values. Tapping a row opens the bus stop screen for that StationGroup. The options menu, with
 * search box, reload and map items, is set up only when the host is the application's configured
 * main activity. Search suggestions that arrive later through onNewIntent start
 * SearchSuggestionSelectedTask.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;

import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.NearbyNavigation;
import no.priteria.routeplanner.common.service.LocationServiceKt;
import no.priteria.routeplanner.common.task.FetchingStationsTask;
import no.priteria.routeplanner.common.task.SearchSuggestionSelectedTask;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.StationGroup;

/**
 * Fragment which handles display of nearby stops
 */
public class NearbyFragment extends ListFragment implements TrackedFragment {

    private static final String TAG = "NearbyFragment";
    /**
     * Set to true in setupNearbyStops when the intent extra asks for it; nothing here sets it back
     * to false.
     */
    private boolean userIsUsingTheRouteplanner;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Null until the location callback runs, so a refresh before then passes null to the task.
     */
    private Location myLocation = null;

    public NearbyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nearby, container, false);
        // Kept in a local because inside the anonymous listener, this refers to the listener and
        // not the fragment.
        NearbyFragment fragment = this;
        swipeContainer = v.findViewById(R.id.nearby_swipe);
        // Setup refresh listener which handles the refresh of stations
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchingStationsTask(fragment).execute(myLocation, userIsUsingTheRouteplanner);
                // The spinner is hidden right after the task is started rather than when it
                // finishes.
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setColorSchemeResources(R.color.refresh_blue,
                R.color.refresh_green, R.color.refresh_orange, R.color.refresh_red);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stop list is first loaded only from this callback, after a position is known. The
        // lambda must return Unit.INSTANCE because it implements a Kotlin function type.
        LocationServiceKt.getLocationOnce(this, (location) -> {
            myLocation = location;
            setupNearbyStops();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // retrieve stop and launch Activity with Departures for the stop.
        ListAdapter listAdapter = l.getAdapter();
        if (listAdapter != null) {
            // Rows are assumed to hold StationGroup objects; the cast fails otherwise.
            StationGroup clickedStation = (StationGroup) listAdapter.getItem(position);
            Intent nextActivity = IntentUtil.getBusStopIntent(getActivity(), clickedStation);
            startActivity(nextActivity);
        }
    }

    private void setupNearbyStops() {
        // Fetches nothing while no activity is attached, since the flag is read from the
        // activity's intent.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing extra reads as false, which leaves the flag as it was.
                    if (extras.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER)) {
                        userIsUsingTheRouteplanner = true;
                    }
                }
            }
            new FetchingStationsTask(this).execute(myLocation, userIsUsingTheRouteplanner);
        }
    }

    @Override
    public ListView getListView() {
        return super.getListView();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Tints the search, reload and map icons with the colour used on top of the primary
        // colour.
        PorterDuffColorFilter colorFilter
                = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        String mainActivityClass = CommonInfo.getInstance().getApplicationFeatures().getMainActivity().getName();

        // Only inflate when hosted by the application's main activity
        if (getActivity().getClass().getName().equals(mainActivityClass)) {
            inflater.inflate(R.menu.menu_nearby, menu);

            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

            final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
            searchMenuItem.getIcon().setColorFilter(colorFilter);

            MenuItem menuItem = menu.findItem(R.id.menu_item_reload);
            menuItem.getIcon().setColorFilter(colorFilter);

            MenuItem showOnMapItem = menu.findItem(R.id.menu_show_on_map);
            showOnMapItem.getIcon().setColorFilter(colorFilter);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            // Ties the search box to the host activity's searchable configuration, so queries and
            // suggestions go to that activity.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));


            // While the search box is open every other menu item is hidden, and they come back
            // when it closes.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    setItemsVisibility(menu, searchMenuItem, false);

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    setItemsVisibility(menu, searchMenuItem, true);

                    return true;
                }
            });

            //Handler for suggestion select and click
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    collapseSearchView(menu);
                    // Returning false after collapsing lets the SearchView still run its default
                    // handling of the chosen suggestion.
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    collapseSearchView(menu);
                    return false;
                }
            });

            // Registers this fragment with the main activity as the origin of searches.
            if (getActivity() instanceof AbstractMainActivity) {
                ((AbstractMainActivity) getActivity()).setSearchOrigin(this);
            }

            // The map item is hidden unless the host implements NearbyNavigation, which is what
            // shows the map.
            if (!(getActivity() instanceof NearbyNavigation)) {
                showOnMapItem.setVisible(false);
            }
        }
    }

    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            // Compared by reference, so only the given item keeps its visibility.
            if (item != exception) item.setVisible(visible);
        }
    }

    private void collapseSearchView(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.collapseActionView(searchMenuItem);
        // Both the menu item and the SearchView itself are collapsed.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.onActionViewCollapsed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The map item is handled only when the host implements NearbyNavigation; otherwise it
        // falls through to the base class.
        if (item.getItemId() == R.id.menu_show_on_map && getActivity() instanceof NearbyNavigation) {
            ((NearbyNavigation) getActivity()).showMap();
        } else if (item.getItemId() == R.id.menu_item_reload) {
            // Restart the activity with the same intent
            Intent intent = getActivity().getIntent();
            // Skip the transition animation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Clear the existing instance so the activity is recreated
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Reload restarts the host with its current intent instead of re-running the fetch
            // task.
            getActivity().startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Not a lifecycle callback: the host activity has to forward its new intents here. Only
     * intents that have extras and an action containing the suggestion marker start the task.
     */
    public void onNewIntent(Intent intent) {
        if (intent.getExtras() != null && getActivity() != null) {
            String action = intent.getAction();
            if (action != null && action.contains("SEARCH_SUGGESTION_SELECTED")) {
                new SearchSuggestionSelectedTask(this).execute(intent);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Nearby stops";
    }
}
