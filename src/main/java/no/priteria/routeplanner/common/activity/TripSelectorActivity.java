/*
 * Drives the trip list for one search. onCreate builds the list with a summary header and a
 * footer, then starts a FetchingTripsTask. Results come back through the callback methods:
 * tripsFetched replaces the list and moreTripsFetched appends to it. The start, finish and cancel
 * callbacks drive the swipe spinner. trips is the adapter's backing list and mixes real trips with
 * TripSeparator and NoTripFound rows, and addTrips keeps lastDay in step with it. A new search
 * cancels both tasks, a request for more trips is ignored while the previous one is unfinished,
 * and onDestroy cancels whatever is left.
 */
package no.priteria.routeplanner.common.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.databinding.ActivityTripSelectorBinding;
import no.priteria.routeplanner.common.databinding.ViewLastUpdatedBinding;
import no.priteria.routeplanner.common.databinding.ViewMoreTripsBinding;
import no.priteria.routeplanner.common.databinding.ViewTripSummaryBinding;
import no.priteria.routeplanner.common.dialog.NoResultsFoundDialog;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;
import no.priteria.routeplanner.common.renderer.TripListRenderer;
import no.priteria.routeplanner.common.task.FetchingMoreTripsTask;
import no.priteria.routeplanner.common.task.FetchingTripsTask;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.NoTripFound;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripSearchResult;
import no.priteria.routeplanner.model.TripSeparator;

/**
 * Lists the trips found for a route planner search, with a date row wherever the day changes.
 * Pull to refresh searches again, scrolling to the end loads later trips, and a trip row opens the
 * trip.
 */
public class TripSelectorActivity extends AbstractCompatActivity implements FetchingTripsTask.FetchingTripsCallback {

    private ActivityTripSelectorBinding binding;
    private ViewTripSummaryBinding header;
    private ViewMoreTripsBinding moreTrips;
    private ViewLastUpdatedBinding lastUpdated;
    /**
     * Assigned in onCreateOptionsMenu; setFavouriteState dereferences it, so it may only run after
     * the menu is built.
     */
    private MenuItem favouriteItem;

    /**
     * The search from the intent extra, reused for every fetch, the replan button and the
     * favourite toggle.
     */
    private RoutePlannerInfo routePlannerInfo;
    private TripListRenderer renderer;
    /**
     * The ListView positions are offset by the header, which is why the click listener asks the
     * parent for the item instead of indexing this list.
     */
    private final List<Trip> trips = new ArrayList<>();
    private ArrayAdapter<Trip> adapter;
    /** The day of the last trip in the list, so a separator is added when the next trip's day differs. */
    private String lastDay;

    /**
     * Both tasks are kept so a new search or onDestroy can cancel them.
     */
    private FetchingTripsTask tripsTask;
    private FetchingMoreTripsTask moreTripsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTripSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(getString(R.string.routeplanner));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        routePlannerInfo = (RoutePlannerInfo) getIntent().getSerializableExtra(RouteplannerFragment.BUNDLE_ROUTEPLANNER_INFO);
        renderer = new TripListRenderer(this);

        header = ViewTripSummaryBinding.inflate(getLayoutInflater(), binding.list, false);
        header.routeReplanButton.setOnClickListener(v -> startActivity(IntentUtil.getRoutePlannerIntent(this, routePlannerInfo)));
        // Added as non-selectable, so the header row yields no Trip item on click.
        binding.list.addHeaderView(header.getRoot(), null, false);

        // One footer holds both views, so the "more trips" row can be hidden without leaving a gap.
        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.VERTICAL);
        moreTrips = ViewMoreTripsBinding.inflate(getLayoutInflater(), footer, true);
        // Hidden until the first search returns trips, so scrolling cannot ask for later trips
        // before there is a last trip to start from.
        moreTrips.getRoot().setVisibility(View.GONE);
        lastUpdated = ViewLastUpdatedBinding.inflate(getLayoutInflater(), footer, true);
        // Tapping the footer and tapping its refresh control both run a full new search, not a
        // "more trips" fetch.
        lastUpdated.getRoot().setOnClickListener(v -> fetchTrips());
        lastUpdated.departureHeaderRefresh.setOnClickListener(v -> fetchTrips());
        binding.list.addFooterView(footer, null, false);

        adapter = new ArrayAdapter<Trip>(this, 0, trips) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Separators and NoTripFound rows are stored as Trip entries, so the renderer
                // draws every row kind.
                return renderer.renderTrip(convertView, getItem(position), parent, getLayoutInflater());
            }
        };
        binding.list.setAdapter(adapter);
        binding.list.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // Separators and the no-trip row share the list with real trips and are excluded here;
            // header and footer positions give no Trip, so they open nothing.
            if (item instanceof Trip && !(item instanceof TripSeparator) && !(item instanceof NoTripFound)) {
                startActivity(IntentUtil.getTripIntent(this, (Trip) item));
            }
        });
        // Later trips are loaded when the "more trips" footer scrolls into view.
        binding.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes the header and footer. For example, if the first visible item
                // is 15, 10 items are visible and the total is 25, the end is reached. onScroll
                // fires repeatedly there, so fetchMoreTrips must ignore repeated calls.
                if (moreTrips.getRoot().getVisibility() == View.VISIBLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    fetchMoreTrips();
                }
            }
        });

        // Pull to refresh runs the same full search as the footer.
        binding.tripSelectorSwipe.setOnRefreshListener(this::fetchTrips);
        fetchTrips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so results arriving after destruction
        // are not delivered through it.
        if (tripsTask != null) {
            tripsTask.cancel(true);
        }
        if (moreTripsTask != null) {
            moreTripsTask.cancel(true);
        }
    }

    private void fetchTrips() {
        // A pending "more" result would append to a list the new search is about to replace, so
        // both tasks are cancelled.
        if (tripsTask != null) {
            tripsTask.cancel(true);
        }
        if (moreTripsTask != null) {
            moreTripsTask.cancel(true);
        }
        tripsTask = new FetchingTripsTask(this, this, true);
        tripsTask.execute(null, routePlannerInfo);
    }

    /**
     * Searches again from one minute after the departure of the last trip in the list.
     */
    private void fetchMoreTrips() {
        // Returns while the previous "more" task is pending or running, so each scroll event at
        // the end does not start another fetch.
        if (moreTripsTask != null && moreTripsTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Separators are only added just before a trip, and the footer is hidden once NoTripFound
        // is appended. So the last entry reached here is a trip with a departure date to start
        // from.
        Trip lastTrip = trips.get(trips.size() - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastTrip.getDepartureDate());
        // For example, a last departure at 14:05 makes the next search start at 14:06.
        calendar.add(Calendar.MINUTE, 1);

        moreTripsTask = new FetchingMoreTripsTask(this, this);
        moreTripsTask.execute(null, routePlannerInfo, calendar);
    }

    @Override
    public void tripsFetched(TripSearchResult searchResult) {
        // A null or empty result only shows the dialog; the current list, header and footer stay
        // as they were.
        if (searchResult == null || searchResult.getTrips().isEmpty()) {
            new NoResultsFoundDialog(this, getString(R.string.no_trips_found)).show();
            return;
        }
        renderer.renderTripListHeader(header.getRoot(), searchResult);
        renderer.renderLastUpdated(lastUpdated.departureHeaderLastUpdated);
        // lastDay is cleared with the list so the first new trip always gets a date row.
        trips.clear();
        lastDay = null;
        addTrips(searchResult.getTrips());
        // Only now is there a last trip for fetchMoreTrips to continue from.
        moreTrips.getRoot().setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void moreTripsFetched(TripSearchResult searchResult) {
        if (searchResult.getTrips().isEmpty()) {
            // Nothing later was found: say so at the end of the list and stop offering more.
            trips.add(new NoTripFound());
            // Hiding the footer stops onScroll from requesting more trips after this.
            moreTrips.getRoot().setVisibility(View.GONE);
        } else {
            addTrips(searchResult.getTrips());
        }
        // The last-updated time is refreshed even when nothing later was found.
        renderer.renderLastUpdated(lastUpdated.departureHeaderLastUpdated);
        adapter.notifyDataSetChanged();
    }

    private void addTrips(List<Trip> newTrips) {
        // Days are compared as formatted strings, so date_format decides how finely separators
        // split the list.
        DateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
        for (Trip trip : newTrips) {
            // A trip without a departure date gets no separator and leaves lastDay unchanged. For
            // example, trips at 23:50 on one day and 00:10 the next give date, trip, date, trip.
            if (trip.getDepartureDate() != null) {
                String day = dateFormat.format(trip.getDepartureDate());
                if (!day.equals(lastDay)) {
                    trips.add(new TripSeparator(day));
                    lastDay = day;
                }
            }
            trips.add(trip);
        }
    }

    @Override
    public void tripFetchStarted() {
        binding.tripSelectorSwipe.setRefreshing(true);
    }

    @Override
    public void tripFetchFinished() {
        binding.tripSelectorSwipe.setRefreshing(false);
    }

    @Override
    public void tripFetchCancelled() {
        // The spinner is also stopped on cancel, the same as on finish.
        binding.tripSelectorSwipe.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favourite, menu);
        favouriteItem = menu.findItem(R.id.menu_favourite);
        // The star reflects whether this search is a favourite at the time the menu is built.
        setFavouriteState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favourite) {
            // The search is kept as a favourite, like a stop or a trip.
            if (DataManager.getInstance().isFavourite(this, routePlannerInfo)) {
                DataManager.getInstance().removeFavourite(this, routePlannerInfo);
                Toast.makeText(this, getString(R.string.removed_from_favs), Toast.LENGTH_SHORT).show();
            } else {
                DataManager.getInstance().addFavourite(this, routePlannerInfo);
                Toast.makeText(this, getString(R.string.added_to_favs), Toast.LENGTH_SHORT).show();
            }
            setFavouriteState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setFavouriteState() {
        // The star is chosen by the saved state, then tinted with colorOnPrimary so both states
        // match the toolbar.
        favouriteItem.setIcon(DataManager.getInstance().isFavourite(this, routePlannerInfo) ? R.drawable.favorite_star : R.drawable.favorite_star_inverse);
        favouriteItem.getIcon().setColorFilter(new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP));
    }
}
