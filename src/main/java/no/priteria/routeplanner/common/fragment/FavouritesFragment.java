package no.priteria.routeplanner.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.StopSelectorActivity;
import no.priteria.routeplanner.common.adapter.FavoritesAdapter;
import no.priteria.routeplanner.common.callback.FavoriteItemTouchCallback;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.listener.DGOnBackPressedListener;
import no.priteria.routeplanner.common.listener.FavoritesListEventListener;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;

/**
 * Lists saved stops, stop groups, trip searches and trips. It has an edit mode for reordering the
 * list by dragging. When the host was started for the route planner, a clicked stop is returned as
 * the activity result instead of being opened.
 */
public class FavouritesFragment extends Fragment implements FavoritesListEventListener, DGOnBackPressedListener, TrackedFragment {

    private static final String TAG = "FavouritesFragment";

    private RecyclerView favoritesRecyclerView;
    protected List<Object> favorites;
    private boolean userIsUsingTheRoutePlanner;
    private StopSelectorActivity.StopType stopType;
    private boolean editingMode = false;
    private MenuItem editMenuItem;
    private ItemTouchHelper itemTouchHelper;
    private FavoritesAdapter favoritesAdapter;

    // Called when the fragment is created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The options menu must be enabled before onCreateOptionsMenu will be called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean b = extras.getBoolean(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER);
                if (b) {
                    userIsUsingTheRoutePlanner = true;
                    // The stop type is only read when the route planner flag is set, so it stays
                    // null otherwise.
                    stopType = (StopSelectorActivity.StopType) extras.get(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Enable edit favorites mode if necessary
        setEditMode(editingMode, false);

        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is checked so that nothing is saved for a fragment that was never shown,
        // before its adapter exists.
        if (isVisible() && !isVisibleToUser) {
            // This fragment is now invisible, i.e. user is going to another fragment in pager.
            // -> save order of favorites
            saveFavorites();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);

        // Only add an Edit button to the actionbar if this fragment belongs to the main activity.
        String mainActivityClassName = CommonInfo.getInstance().getApplicationFeatures().getMainActivity().getName();
        // The class names are compared so that only the main activity gets the Edit action.
        // Because of this, editMenuItem can stay null.
        if (getActivity().getClass().getName().equals(mainActivityClassName)) {
            inflater.inflate(R.menu.menu_favourites, menu);
            editMenuItem = menu.findItem(R.id.menu_item_edit);
            editMenuItem.getIcon().setColorFilter(colorFilter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_edit) {

            // Toggle edit mode
            setEditMode(!editingMode, true);

            if (editingMode) {
                AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.edit_favourites, AnalyticsUtil.EventLabel.edit_started);

                // Edit mode is now enabled -> change icon to "Done"
                setDoneIcon(item);
            } else {
                AnalyticsUtil.logEvent(AnalyticsUtil.EventCategory.favourites, AnalyticsUtil.EventAction.edit_favourites, AnalyticsUtil.EventLabel.edit_finished);

                // Edit mode is disabled -> change icon to "Edit"
                saveFavorites();
                setEditIcon(item);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEditIcon(MenuItem item) {
        setIcon(item, R.drawable.ic_edit_black_24dp);
    }

    private void setDoneIcon(MenuItem item) {
        setIcon(item, R.drawable.ic_done_black_24dp);
    }

    private void setIcon(MenuItem item, int iconRes) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);
        item.setIcon(iconRes);
        item.getIcon().setColorFilter(colorFilter);
    }

    @Override
    public boolean onBackPressed() {
        // If edit mode is enabled when the user presses back we leave edit mode and save the list.
        // If edit mode is inactive we return False so that the system may proceed to close the activity.
        if (editingMode) {
            setEditMode(false, true);
            saveFavorites();
            // Only reached while editing, which the menu enables, so editMenuItem is expected to
            // be set here. setEditMode has already done the same when the item exists.
            setEditIcon(editMenuItem);
            return true;
        }
        return false;
    }

    // Toggle edit mode for this fragment. If this fragment belongs to the main activity
    // swiping and the page title are updated there as well.
    private void setEditMode(boolean editingMode, boolean changeTitle) {
        this.editingMode = editingMode;

        // Remove touch listener to disable drag when not in edit mode
        itemTouchHelper.attachToRecyclerView(editingMode ? favoritesRecyclerView : null);

        // Enable/disable edit mode in the recyclerview
        favoritesAdapter.setEditMode(editingMode);

        if (editMenuItem != null) {
            // Just in case to prevent null pointer exceptions
            if (editingMode) {
                setDoneIcon(editMenuItem);
            } else {
                setEditIcon(editMenuItem);
            }
        }

        // Find the parent activity and enable/disable edit mode there as well
        if (getActivity() instanceof AbstractMainActivity) {
            AbstractMainActivity activity = (AbstractMainActivity) getActivity();
            activity.setSwipeEnabled(!editingMode);
            if (changeTitle) {
                if (editingMode) {
                    activity.setPageTitle(getString(R.string.reorder_title));
                } else {
                    activity.setPageTitle(getString(R.string.favourites));
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View emptyView = view.findViewById(R.id.empty_view);
        favoritesRecyclerView = view.findViewById(R.id.favorites_recycler_view);

        // The field ends up as this copy. getFavorites also assigns the field, but that assignment
        // is replaced here. The adapter and saveFavorites share this same list.
        favorites = new ArrayList<>(getFavorites());
        favoritesAdapter = new FavoritesAdapter(getActivity(), favorites, this, favoritesRecyclerView,
                emptyView, userIsUsingTheRoutePlanner);

        favoritesRecyclerView.setAdapter(favoritesAdapter);
        favoritesRecyclerView.setHasFixedSize(true);
        favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Add item touch callback to handle drag and swipe in the recycler view
        itemTouchHelper = new ItemTouchHelper(new FavoriteItemTouchCallback(favoritesAdapter));
        // Drag starts out attached. onResume then calls setEditMode, which detaches it again
        // unless edit mode is on.
        itemTouchHelper.attachToRecyclerView(favoritesRecyclerView);
    }

    // Called when this fragment is stopped, e.g. when the user goes to another activity.
    // We must make sure that any editing to the list is saved.
    @Override
    public void onStop() {
        super.onStop();
        // In route planner mode the list is only browsed, so nothing is saved on stop.
        if (!userIsUsingTheRoutePlanner) {
            saveFavorites();
        }
    }

    // The user clicked on a item in the favorite list
    @Override
    public void onClick(Object item) {

        // Handle click if we're in normal mode
        if (!editingMode) {
            if (item instanceof Station) {
                Station s = (Station) item;
                if (userIsUsingTheRoutePlanner) {
                    getActivity().setResult(Activity.RESULT_OK, getRoutePlannerIntent(s.getName()));
                    getActivity().finish();
                } else {
                    startActivity(getBusStopIntent(s));
                }
            } else if (item instanceof StationGroup) {
                StationGroup s = (StationGroup) item;
                if (userIsUsingTheRoutePlanner) {
                    getActivity().setResult(Activity.RESULT_OK, getRoutePlannerIntent(s.getName()));
                    getActivity().finish();
                } else {
                    startActivity(getBusStopIntent(s));
                }
            } else if (item instanceof RoutePlannerInfo) {
                try {
                    // A clone is used so that clearing the date does not change the stored
                    // favourite.
                    RoutePlannerInfo info = (RoutePlannerInfo) ((RoutePlannerInfo) item).clone();
                    info.clearDate();
                    startActivity(IntentUtil.getTripSelectorIntent(getContext(), info));
                } catch (CloneNotSupportedException e) {
                    Log.e(TAG, "Error cloning trip search: " + item.toString(), e);
                }

            } else if (item instanceof Trip) {
                Trip trip = (Trip) item;
                startActivity(getTripIntent(trip));
            }
        }
    }

    @Override
    public void onScrollToPosition(int position) {
        favoritesRecyclerView.getLayoutManager().scrollToPosition(position);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    private void saveFavorites() {
        // Writes only when the adapter reports changes, then resets the flag so that repeated
        // calls do not store the list again.
        if (favoritesAdapter.hasEditedFavourites()) {
            DataManager.getInstance().storeFavouritesList(getActivity(), favorites);
            favoritesAdapter.setHasEditedFavourites(false);
        }
    }

    private void updateFavorites() {
        favoritesAdapter.setFavorites(getFavorites());
    }

    // Gets a list of favorites from local storage. If no activity is available it returns an empty list
    private List<Object> getFavorites() {
        if (getActivity() != null) {
            // Also assigns the field. After updateFavorites, the field and the list given to the
            // adapter may be different instances.
            return favorites = new ArrayList<>(DataManager.getInstance().getFavourites(getActivity()));
        } else
            return new ArrayList<>();
    }

    // Refresh the list of favorites and make sure that we're out of edit mode
    public void showFavourites() {
        editingMode = false;
        // setEditMode needs the adapter, which exists once the view has been created; before
        // that, onResume applies the edit mode.
        if (favoritesAdapter == null) return;
        setEditMode(false, true);
        if (isAdded()) updateFavorites();
    }

    private Intent getRoutePlannerIntent(String favoritePlaceName) {
        return IntentUtil.getRoutePlannerIntent(getActivity(), null, favoritePlaceName, stopType);
    }

    private Intent getRoutePlannerIntent(Trip trip) {
        return IntentUtil.getRoutePlannerIntent(getActivity(), trip);
    }

    private Intent getBusStopIntent(Station station) {
        return IntentUtil.getBusStopIntent(getActivity(), station);
    }

    private Intent getBusStopIntent(StationGroup stationGroup) {
        return IntentUtil.getBusStopIntent(getActivity(), stationGroup);
    }

    private Intent getTripIntent(Trip trip) {
        return IntentUtil.getTripIntent(getActivity(), trip);
    }

    @Override
    public String getScreenName() {
        return "Favourites";
    }
}
