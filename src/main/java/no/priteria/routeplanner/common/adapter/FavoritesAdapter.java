/*
 * Binds a mixed list of favourites to a RecyclerView, choosing one of three row layouts by the
 * object's class. Deletion comes either from the row's delete icon or from a swipe through the
 * touch callback, and both paths go through onItemDismiss and getUndoSnackbar. A drag starts when
 * the reorder handle is touched and is reported to the listener, which leads to onItemMove.
 * hasEditedFavourites tells the owner that the list changed, and updateEmptyView swaps the list
 * and the empty view whenever the count may reach or leave zero.
 */
package no.priteria.routeplanner.common.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.databinding.ListItemFavoriteStopBinding;
import no.priteria.routeplanner.common.databinding.ListItemFavoriteTripBinding;
import no.priteria.routeplanner.common.databinding.ListItemFavoriteTripsearchBinding;
import no.priteria.routeplanner.common.databinding.ViewTripAdvancedBinding;
import no.priteria.routeplanner.common.databinding.ViewTripPointBinding;
import no.priteria.routeplanner.common.listener.FavoritesListEventListener;
import no.priteria.routeplanner.common.listener.ontouch.ItemTouchListener;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

/**
 * The favourites list: stops and stop groups, trip searches and trips. The list given is changed
 * in place (reorder, delete, undo), so the owner saves that same list. In edit mode each row shows
 * a delete icon and a handle to drag it by. For the route planner only stops are listed.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> implements ItemTouchListener {

    /**
     * Row types; getItemViewType treats anything that is neither a RoutePlannerInfo nor a Trip as
     * a stop.
     */
    private static final int TYPE_STOP = 0;
    private static final int TYPE_TRIP_SEARCH = 1;
    private static final int TYPE_TRIP = 2;

    private final Activity activity;
    /**
     * Held by reference, not copied, so the caller's list is filtered and edited directly.
     */
    private List<Object> favorites;
    private final FavoritesListEventListener listener;
    private final RecyclerView recyclerView;
    private final View emptyView;
    /**
     * When true, setFavorites removes every entry that is not a Station or StationGroup from the
     * list it is given.
     */
    private final boolean userIsUsingTheRoutePlanner;
    private boolean editMode = false;
    /**
     * Set by delete and move but not cleared by undo, so a delete followed by undo still counts as
     * an edit; the owner resets it through the setter.
     */
    private boolean hasEditedFavourites = false;
    /**
     * Only the latest removal is kept, and undo reinserts this object.
     */
    private Object removedFavorite;

    public FavoritesAdapter(Activity activity, List<Object> favorites, FavoritesListEventListener listener,
                            RecyclerView recyclerView, View emptyView, boolean userIsUsingTheRoutePlanner) {
        this.activity = activity;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.userIsUsingTheRoutePlanner = userIsUsingTheRoutePlanner;
        setFavorites(favorites);
    }

    public void setFavorites(List<Object> favorites) {
        this.favorites = favorites;
        if (userIsUsingTheRoutePlanner) {
            // Iterator.remove avoids the ConcurrentModificationException a for-each removal would
            // throw. For example, [Station, Trip, StationGroup] becomes [Station, StationGroup].
            Iterator<Object> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                Object favorite = iterator.next();
                if (!(favorite instanceof Station) && !(favorite instanceof StationGroup)) {
                    iterator.remove();
                }
            }
        }
        // Full refresh, since the list object itself may be new.
        notifyDataSetChanged();
        updateEmptyView();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so the delete and reorder icons appear or disappear.
        notifyDataSetChanged();
    }

    public boolean hasEditedFavourites() {
        return hasEditedFavourites;
    }

    public void setHasEditedFavourites(boolean hasEditedFavourites) {
        this.hasEditedFavourites = hasEditedFavourites;
    }

    private void updateEmptyView() {
        emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        Object favorite = favorites.get(position);
        if (favorite instanceof RoutePlannerInfo) {
            return TYPE_TRIP_SEARCH;
        } else if (favorite instanceof Trip) {
            return TYPE_TRIP;
        }
        return TYPE_STOP;
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TRIP_SEARCH) {
            return new ViewHolder(ListItemFavoriteTripsearchBinding.inflate(inflater, parent, false));
        } else if (viewType == TYPE_TRIP) {
            return new ViewHolder(ListItemFavoriteTripBinding.inflate(inflater, parent, false));
        }
        return new ViewHolder(ListItemFavoriteStopBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Object favorite = favorites.get(position);
        // Dispatch is on the holder's binding, which was created from the view type of the same
        // position; the casts of favorite rely on that match.
        if (holder.binding instanceof ListItemFavoriteStopBinding) {
            bindStop((ListItemFavoriteStopBinding) holder.binding, favorite);
        } else if (holder.binding instanceof ListItemFavoriteTripsearchBinding) {
            bindTripSearch((ListItemFavoriteTripsearchBinding) holder.binding, (RoutePlannerInfo) favorite);
        } else {
            bindTrip((ListItemFavoriteTripBinding) holder.binding, (Trip) favorite);
        }

        // The position is read at click time, because deletes and moves shift rows without
        // rebinding them.
        holder.itemView.setOnClickListener(v -> listener.onClick(favorites.get(holder.getAdapterPosition())));
        holder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.reorderIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setOnClickListener(v -> {
            // The same index goes to both dismiss and undo, so undo puts the favourite back where
            // it was.
            int adapterPosition = holder.getAdapterPosition();
            onItemDismiss(adapterPosition, holder);
            getUndoSnackbar(adapterPosition, holder).show();
        });
        // A drag is requested on the first touch of the handle; returning false does not consume
        // the event.
        holder.reorderIcon.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder);
            }
            return false;
        });
    }

    private void bindStop(ListItemFavoriteStopBinding binding, Object favorite) {
        // Same text as the widget: number of stops, then all lines or the chosen ones.
        String name;
        int stops;
        List<String> selectedLines = new ArrayList<>();
        // A Station counts as one stop with its own selected lines. A StationGroup counts its
        // stations and keeps selectedLines empty, so it always shows all lines: a group of 3
        // stations gives the stops text for 3, then the all-lines text.
        if (favorite instanceof Station) {
            Station station = (Station) favorite;
            name = station.getName();
            stops = 1;
            selectedLines = station.getSelectedLines();
        } else {
            StationGroup stationGroup = (StationGroup) favorite;
            name = stationGroup.getName();
            stops = stationGroup.getStations().size();
        }
        String linesStops = activity.getString(R.string.station_stops, stops) + " ";
        if (selectedLines.isEmpty()) {
            linesStops += activity.getString(R.string.station_lines_all);
        } else {
            // The plural form follows the number of selected lines, and their names are joined
            // with ", ", so two lines read "1, 2".
            linesStops += activity.getResources().getQuantityString(R.plurals.station_lines, selectedLines.size(), TextUtils.join(", ", selectedLines));
        }
        binding.stopTitleText.setText(name);
        // The joined text is passed through Html.fromHtml, so markup in the string resources takes
        // effect.
        binding.linesStopsText.setText(Html.fromHtml(linesStops));
    }

    private void bindTripSearch(ListItemFavoriteTripsearchBinding binding, RoutePlannerInfo info) {
        binding.departureStationName.setText(info.getSearchDepartureStopName());
        binding.arrivalStationName.setText(info.getSearchArrivalStopName());

        // The search options as in the trip list header.
        LinearLayout optionsLayout = binding.searchOptionsLayout;
        // Recycled rows still hold the previous favourite's option views, so they are removed
        // first.
        optionsLayout.removeAllViews();
        if (info.hasAdvancedOptions()) {
            SearchOptions options = info.getSearchOptions();
            if (!options.getTransportTypes().isEmpty()) {
                List<String> typeNames = new ArrayList<>();
                for (String type : options.getTransportTypes()) {
                    // Transport type codes are turned into display names through DataManager.
                    typeNames.add(DataManager.getInstance().getTransportationType(activity, type));
                }
                addSearchOption(optionsLayout, activity.getString(R.string.transport_types) + ": " + TextUtils.join(", ", typeNames));
            }
            // Any non-zero transfer time shows one fixed label, not the value itself.
            if (options.getTransferTime() != 0) {
                addSearchOption(optionsLayout, activity.getString(R.string.transfer_time_extra));
            }
            if (!options.getLines().isEmpty()) {
                addSearchOption(optionsLayout, activity.getResources().getQuantityString(R.plurals.lines, options.getLines().size())
                        + ": " + TextUtils.join(", ", options.getLines()));
            }
        }
    }

    private void addSearchOption(LinearLayout optionsLayout, String option) {
        ViewTripAdvancedBinding optionView = ViewTripAdvancedBinding.inflate(activity.getLayoutInflater(), optionsLayout, false);
        optionView.advancedOptionsText.setText(option);
        optionsLayout.addView(optionView.getRoot());
    }

    private void bindTrip(ListItemFavoriteTripBinding binding, Trip trip) {
        binding.departureTimeText.setText(new SimpleDateFormat(activity.getString(R.string.datetime_format), Locale.getDefault()).format(trip.getDepartureDate()));
        binding.departureStationName.setText(trip.getDepartureStopName());
        binding.arrivalStationName.setText(trip.getArrivalStopName());

        // One symbol per leg, as in the trip list: its transport icon and line number.
        LinearLayout symbolLayout = binding.tripSymbolLayout;
        // Cleared for the same reason as the options layout: recycled rows keep their old symbols.
        symbolLayout.removeAllViews();
        for (TripPoint tripPoint : trip.getTripPointList()) {
            // Only start and change points begin a leg, giving one symbol per leg; every other
            // point type is skipped.
            if (tripPoint.getPointType() == TMConstants.POINT_TYPE_START || tripPoint.getPointType() == TMConstants.POINT_TYPE_CHANGE) {
                ViewTripPointBinding symbol = ViewTripPointBinding.inflate(activity.getLayoutInflater(), symbolLayout, false);
                ImageLoader.getInstance(activity).displayImage(activity, tripPoint.getInverseIconUrl(), symbol.tripPointTransportationTypeImage, true, true, tripPoint.isMonitored());
                // For this transportation type only the icon is shown, with no line number.
                if ("Gange".equals(tripPoint.getTransportationType())) {
                    symbol.tripPointText.setVisibility(View.GONE);
                } else {
                    symbol.tripPointText.setText(tripPoint.getLineNo());
                }
                symbolLayout.addView(symbol.getRoot());
            }
        }
    }

    @Override
    public void onItemDismiss(int position, RecyclerView.ViewHolder customViewHolder) {
        // remove(int) returns the removed element, which is kept for undo.
        removedFavorite = favorites.remove(position);
        hasEditedFavourites = true;
        // notifyItemRemoved animates just this row instead of rebinding the whole list.
        notifyItemRemoved(position);
        updateEmptyView();
    }

    @Override
    public Snackbar getUndoSnackbar(final int position, RecyclerView.ViewHolder customViewHolder) {
        // The position is captured when the snackbar is made, and undo reinserts at that index.
        return Snackbar.make(recyclerView, R.string.removed_from_favs, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, v -> onItemUndoDelete(position));
    }

    @Override
    public void onItemUndoDelete(int position) {
        favorites.add(position, removedFavorite);
        notifyItemInserted(position);
        updateEmptyView();
        // Asks the listener to scroll so the restored row is visible.
        listener.onScrollToPosition(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Each move reported during a drag swaps the dragged entry with the target's, so the list
        // order follows the rows on screen.
        Collections.swap(favorites, fromPosition, toPosition);
        hasEditedFavourites = true;
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Holds any of the three bindings. Each layout must contain icon_delete and icon_reorder,
     * because both are looked up by id and used without null checks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewBinding binding;
        final View deleteIcon;
        final View reorderIcon;

        ViewHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.deleteIcon = binding.getRoot().findViewById(R.id.icon_delete);
            this.reorderIcon = binding.getRoot().findViewById(R.id.icon_reorder);
        }
    }
}
