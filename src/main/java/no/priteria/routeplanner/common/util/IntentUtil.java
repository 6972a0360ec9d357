/*
 * Builds the Intent objects used to open the app's screens, the system location settings and an
 * external ticket app, so that each target's extra keys and action are set in one place. Each
 * public method is a static factory that returns a new Intent without starting it; the navigate-up
 * builder can return null instead. Several builders share keys: the route-planner flag and stop
 * type come from AbstractMainActivity, and the stop id and name keys come from
 * RouteplannerFragment, so receivers read the same names whichever builder was used. The map layer
 * selector builder differs from the rest because it first filters the caller's layer collections
 * in place, then encodes them as name lists.
 */
package no.priteria.routeplanner.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.AnalyticsInfoActivity;
import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.DeparturesActivity;
import no.priteria.routeplanner.common.activity.DirectionSelectorActivity;
import no.priteria.routeplanner.common.activity.GlobalMessageActivity;
import no.priteria.routeplanner.common.activity.LineSearchActivity;
import no.priteria.routeplanner.common.activity.ListSelectorActivity;
import no.priteria.routeplanner.common.activity.MapActivity;
import no.priteria.routeplanner.common.activity.MapLayerSelector;
import no.priteria.routeplanner.common.activity.RouteDetailsActivity;
import no.priteria.routeplanner.common.activity.RoutePlannerActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity.StopType;
import no.priteria.routeplanner.common.activity.TripActivity;
import no.priteria.routeplanner.common.activity.TripSelectorActivity;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.RouteplannerFragment;
import no.priteria.routeplanner.model.RouteDetailResult;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;

/**
 * Holds no state; every member is static.
 */
public final class IntentUtil {

    /**
     * The stop goes under the key "station", while the StationGroup overload below uses
     * "stationGroup", so a receiver reading one key finds nothing under the other. The
     * route-planner flag is set to false here, whereas the stop-type builders set it to true.
     */
    public static Intent getDeparturesIntent(Context context, Station station) {
        Intent intent = new Intent(context, DeparturesActivity.class);
        intent.putExtra("station", station);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, false);
        return intent;
    }

    public static Intent getDeparturesIntent(Context context, StationGroup stationGroup) {
        Intent intent = new Intent(context, DeparturesActivity.class);
        intent.putExtra("stationGroup", stationGroup);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, false);
        return intent;
    }

    /**
     * The transport codes go under "journeyrefs". A null list is stored as a null extra, not
     * rejected.
     */
    public static Intent getMapIntent(Context context, Station station, ArrayList<String> transportCodes) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("station", station);
        intent.putStringArrayListExtra("journeyrefs", transportCodes);
        return intent;
    }

    public static Intent getMapIntent(Context context, StationGroup stationGroup, ArrayList<String> transportCodes) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("stationGroup", stationGroup);
        intent.putStringArrayListExtra("journeyrefs", transportCodes);
        return intent;
    }

    /**
     * Unlike the other map builders, this one carries no stop. It sends only the route-planner
     * flag set to true and which stop slot, the stop type, is being chosen.
     */
    public static Intent getMapIntent(Context context, StopType stopType) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, stopType);
        return intent;
    }

    public static Intent getRouteDetailsIntent(Context context, String tripId, Set<String> stopIds) {
        Intent intent = new Intent(context, RouteDetailsActivity.class);
        intent.putExtra("BUNDLE_TRIP_ID", tripId);
        // putStringArrayListExtra needs an ArrayList, so the set is copied. The list order is the
        // set's iteration order, and a null set throws NullPointerException here.
        ArrayList<String> list = new ArrayList<>(stopIds);
        intent.putStringArrayListExtra("BUNDLE_STOP_ID", list);
        return intent;
    }

    /**
     * The departure and destination builders share the BUSSTOP_SELECTED action and differ only in
     * which id and name keys they fill and which stop type they send. Keep the two in step when
     * adding extras.
     */
    public static Intent getRoutePlannerDepartureIntent(Context context, String departureStopId, String departureStopName) {
        Intent intent = new Intent(context, RoutePlannerActivity.class);
        intent.setAction("no.priteria.routeplanner.intent.action.BUSSTOP_SELECTED");
        intent.putExtra(RouteplannerFragment.BUNDLE_DEPATURE_STOP_ID, departureStopId);
        intent.putExtra(RouteplannerFragment.BUNDLE_DEPARTURE_STOP_NAME, departureStopName);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, StopType.DEPARTURE);
        return intent;
    }

    /**
     * Mirrors the departure builder, using the arrival keys and StopType.ARRIVAL.
     */
    public static Intent getRoutePlannerDestinationIntent(Context context, String arrivalStopId, String arrivalStopName) {
        Intent intent = new Intent(context, RoutePlannerActivity.class);
        intent.setAction("no.priteria.routeplanner.intent.action.BUSSTOP_SELECTED");
        intent.putExtra(RouteplannerFragment.BUNDLE_ARRIVAL_STOP_ID, arrivalStopId);
        intent.putExtra(RouteplannerFragment.BUNDLE_ARRIVAL_STOP_NAME, arrivalStopName);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, StopType.ARRIVAL);
        return intent;
    }

    /**
     * Uses the ROUTEPLANNER_UPDATE action and carries the whole RoutePlannerInfo instead of single
     * stop extras.
     */
    public static Intent getRoutePlannerIntent(Context context, RoutePlannerInfo info) {
        Intent intent = new Intent(context, RoutePlannerActivity.class);
        intent.setAction("no.priteria.routeplanner.intent.action.ROUTEPLANNER_UPDATE");
        intent.putExtra(RouteplannerFragment.BUNDLE_ROUTEPLANNER_INFO, info);
        return intent;
    }

    public static Intent getRoutePlannerIntent(Context context, String busStopID, String busStopName, StopType stopType) {
        Intent intent = new Intent(context, RouteplannerFragment.class);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, stopType);
        // The stop type picks which id and name key pair receives the stop: DEPARTURE and ARRIVAL
        // map to their own keys, and every other value falls through to the via keys. stopType
        // must not be null, because equals is called on it.
        if (stopType.equals(StopType.DEPARTURE)) {
            intent.putExtra(RouteplannerFragment.BUNDLE_DEPATURE_STOP_ID, busStopID);
            intent.putExtra(RouteplannerFragment.BUNDLE_DEPARTURE_STOP_NAME, busStopName);
        } else if (stopType.equals(StopType.ARRIVAL)) {
            intent.putExtra(RouteplannerFragment.BUNDLE_ARRIVAL_STOP_ID, busStopID);
            intent.putExtra(RouteplannerFragment.BUNDLE_ARRIVAL_STOP_NAME, busStopName);
        } else {
            intent.putExtra(RouteplannerFragment.BUNDLE_VIA_STOP_ID, busStopID);
            intent.putExtra(RouteplannerFragment.BUNDLE_VIA_STOP_NAME, busStopName);
        }
        return intent;
    }

    /**
     * Sends the whole Trip with the TRIP_UPDATE action.
     */
    public static Intent getRoutePlannerIntent(Context context, Trip trip) {
        Intent intent = new Intent(context, RoutePlannerActivity.class);
        intent.setAction("no.priteria.routeplanner.intent.action.TRIP_UPDATE");
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing
        // RoutePlannerActivity in the task and hand that instance this intent, rather than
        // stacking a new copy. setFlags replaces any earlier flags instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(RouteplannerFragment.BUNDLE_TRIP_OBJECT, trip);
        return intent;
    }

    /**
     * Asks for the current location instead of a named stop. Only the choose-current-location
     * flag, the route-planner flag and the stop type are set, with no id or name.
     */
    public static Intent getRoutePlannerCurrentLocationIntent(Context context, StopSelectorActivity.StopType stopType) {
        Intent intent = new Intent(context, RouteplannerFragment.class);
        intent.putExtra(StopSelectorActivity.BUNDLE_CHOOSE_CURRENT_LOCATION, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, stopType);
        return intent;
    }

    /**
     * The literal key "Trip" is also used by getTripIntent and the ticket app intent, so renaming
     * it affects all three.
     */
    public static Intent getTripMapIntent(Context context, Trip trip) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("Trip", trip);
        return intent;
    }

    /**
     * A route result goes under "BUNDLE_TRIP_ROUTE_RESULT", which is separate from the "Trip" key.
     */
    public static Intent getRouteMapIntent(Context context, RouteDetailResult result) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("BUNDLE_TRIP_ROUTE_RESULT", result);
        return intent;
    }

    public static Intent getTripIntent(Context context, Trip trip) {
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra("Trip", trip);
        return intent;
    }

    /**
     * Reuses the route planner's departure id and name keys, so TripActivity can be given only a
     * departure stop and no Trip.
     */
    public static Intent getTripIntent(Context context, String departureStopID, String departureStopName) {
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra(RouteplannerFragment.BUNDLE_DEPATURE_STOP_ID, departureStopID);
        intent.putExtra(RouteplannerFragment.BUNDLE_DEPARTURE_STOP_NAME, departureStopName);
        return intent;
    }

    public static Intent getBusStopIntent(Context context, Station station) {
        Intent intent = new Intent(context, BusStopActivity.class);
        intent.putExtra("station", station);
        return intent;
    }

    public static Intent getBusStopIntent(Context context, StationGroup stationGroup) {
        Intent intent = new Intent(context, BusStopActivity.class);
        intent.putExtra("stationGroup", stationGroup);
        return intent;
    }

    /**
     * Identifies the stop by name alone, under "extraStopName", with no Station or StationGroup
     * object.
     */
    public static Intent getBusStopIntent(Context context, String stopName) {
        Intent intent = new Intent(context, BusStopActivity.class);
        intent.putExtra("extraStopName", stopName);
        return intent;
    }

    public static Intent getSelectorIntent(Context context, StopType stopType) {
        Intent intent = new Intent(context, StopSelectorActivity.class);
        intent.putExtra(AbstractMainActivity.BUNDLE_USER_IS_USING_THE_ROUTEPLANNER, true);
        intent.putExtra(AbstractMainActivity.BUNDLE_ROUTEPLANNER_STOP_TYPE, stopType);
        return intent;
    }

    /**
     * Keys here come from DirectionSelectorActivity constants, not from the string literals used
     * by the other stop screens.
     */
    public static Intent getDirectionSelectorIntent(Context context, StationGroup stationGroup) {
        Intent intent = new Intent(context, DirectionSelectorActivity.class);
        intent.putExtra(DirectionSelectorActivity.BUNDLE_STATIONGROUP, stationGroup);
        return intent;
    }

    public static Intent getDirectionSelectorIntent(Context context, Station station) {
        Intent intent = new Intent(context, DirectionSelectorActivity.class);
        intent.putExtra(DirectionSelectorActivity.BUNDLE_STATION, station);
        return intent;
    }

    public static Intent getTripSelectorIntent(Context context, RoutePlannerInfo rpInfo) {
        Intent intent = new Intent(context, TripSelectorActivity.class);
        intent.putExtra(RouteplannerFragment.BUNDLE_ROUTEPLANNER_INFO, rpInfo);
        return intent;
    }

    public static Intent getGlobalNotificationsIntent(final Context context) {
        return new Intent(context, GlobalMessageActivity.class);
    }

    /**
     * An implicit intent for the system location settings screen. It needs no context because it
     * names no app class.
     */
    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * Returns null when AbstractMainActivity gives no main class, so callers must check the result
     * before using it.
     */
    public static Intent getNavigateUpIntent(final Activity activity) {
        Class cls = AbstractMainActivity.getMainClass();
        if (cls == null) return null;
        return new Intent(activity, cls);
    }

    /**
     * selectedLines is copied into an ArrayList because the extra needs one; a null list throws
     * NullPointerException.
     */
    public static Intent getLineSearchIntent(Context context, List<String> selectedLines) {
        Intent intent = new Intent(context, LineSearchActivity.class);
        intent.putStringArrayListExtra("SelectedLines", new ArrayList<>(selectedLines));
        return intent;
    }

    /**
     * The line selector and the transport type selector below both open ListSelectorActivity. They
     * differ only in which extra they carry: "Station" or "SearchOptions".
     */
    public static Intent getLineSelectorIntent(Context context, Station station) {
        Intent intent = new Intent(context, ListSelectorActivity.class);
        intent.putExtra("Station", station);
        return intent;
    }

    public static Intent getTransportTypeSelectorIntent(Context context, SearchOptions searchOptions) {
        Intent intent = new Intent(context, ListSelectorActivity.class);
        intent.putExtra("SearchOptions", searchOptions);
        return intent;
    }

    /**
     * Builds an implicit intent whose action and extra keys all come from string resources, so the
     * target app and its key names are set there rather than in code.
     */
    public static Intent getTicketAppIntent(final Context context, final Trip trip) {
        Intent intent = new Intent(context.getString(R.string.ticket_app_action));
        // The departure id, arrival id and product group are parsed to int, so each must be a
        // decimal string: "1234" becomes 1234, while a non-numeric or null value throws
        // NumberFormatException. getTripFare() is called for each extra and must not return null.
        intent.putExtra(context.getString(R.string.ticket_app_from_id), Integer.parseInt(trip.getTripFare().getDepartureId()));
        intent.putExtra(context.getString(R.string.ticket_app_to_id), Integer.parseInt(trip.getTripFare().getArrivalId()));
        intent.putExtra(context.getString(R.string.ticket_app_from_zone), trip.getTripFare().getFromZone());
        intent.putExtra(context.getString(R.string.ticket_app_to_zone), trip.getTripFare().getToZone());
        intent.putExtra(context.getString(R.string.ticket_app_product_group), Integer.parseInt(trip.getTripFare().getProductGroupID()));
        // The whole Trip is added under the literal key "Trip", not a resource key.
        intent.putExtra("Trip", trip);
        intent.putExtra(context.getString(R.string.ticket_app_start_date), trip.getFirstTransportDepartureDate());
        return intent;
    }

    public static Intent getAnalyticsInfoIntent(final Context context) {
        return new Intent(context, AnalyticsInfoActivity.class);
    }

    /**
     * Both collections are filtered in place first, so the caller's collections lose their
     * unsupported layers and must be mutable. An immutable collection makes Iterator.remove throw
     * UnsupportedOperationException.
     */
    public static Intent getMapLayerSelectorIntent(Context context, final Collection<MapFragment.MapMarkerLayer> selectedLayers, final Collection<MapFragment.MapMarkerLayer> availableLayers) {
        removeUnsupportedLayers(availableLayers);
        removeUnsupportedLayers(selectedLayers);

        ArrayList<String> availableLayersString = new ArrayList<>();
        ArrayList<String> selectedLayersString = new ArrayList<>();

        for (MapFragment.MapMarkerLayer layer : availableLayers) {
            availableLayersString.add(layer.name());
        }

        // Layers are passed as enum names. Any selected layer missing from the available list is
        // appended, so the available list ends up containing every selected one. For example,
        // available {STATIONS} with selected {STATIONS, BUS_IN_MAP} gives available names
        // [STATIONS, BUS_IN_MAP].
        for (MapFragment.MapMarkerLayer layer : selectedLayers) {
            selectedLayersString.add(layer.name());
            if (!availableLayersString.contains(layer.name())) {
                availableLayersString.add(layer.name());
            }
        }

        Intent intent = new Intent(context, MapLayerSelector.class);
        intent.putStringArrayListExtra("Selected map Layers", selectedLayersString);
        intent.putStringArrayListExtra("Available map Layers", availableLayersString);
        return intent;
    }

    //Removes, in place, the layers not supported by the application features
    private static Collection<MapFragment.MapMarkerLayer> removeUnsupportedLayers(Collection<MapFragment.MapMarkerLayer> mapLayers) {
        Iterator<MapFragment.MapMarkerLayer> layerIterator = mapLayers.iterator();
        while (layerIterator.hasNext()) {
            MapFragment.MapMarkerLayer layer = layerIterator.next();
            // STATIONS is always kept, and BUS_IN_MAP is kept only when the application features
            // enable bus-in-map; every other layer is removed. The feature flag is read through
            // the CommonInfo singleton, and only for BUS_IN_MAP elements.
            if (layer != MapFragment.MapMarkerLayer.STATIONS &&
                    !(layer == MapFragment.MapMarkerLayer.BUS_IN_MAP &&
                            CommonInfo.getInstance().getApplicationFeatures().enableBusInMap())) {
                layerIterator.remove();
            }
        }
        // Returns the same collection it was given; the caller above ignores the result.
        return mapLayers;
    }

}
