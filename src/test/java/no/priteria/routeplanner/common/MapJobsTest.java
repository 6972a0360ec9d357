/*
 * Runs the map scenarios under Robolectric: the main screen's map with its stop and live-bus
 * layers, the departures, trip and route maps, and picking a stop on a map to fill the planner.
 * Each test starts an activity, gets the GoogleMap through getMapAsync, feeds positions through
 * the shadow LocationManager, and waits on conditions instead of sleeping. Markers, polylines and
 * the open info window are read by reflection from the map's markers, polylines,
 * infoWindowAdapter, infoWindowMarker and infoWindow fields, and markers are sorted by their
 * MapMarkerLayer tag. Taps are touch events sent to the fragment's view at screen points from the
 * map's projection, so they go through the map's own hit testing. A before method and an after
 * method shift the default time zone so that local time is noon and then restore it.
 */
package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import no.priteria.routeplanner.common.activity.BusStopActivity;
import no.priteria.routeplanner.common.activity.MapActivity;
import no.priteria.routeplanner.common.activity.MapLayerSelector;
import no.priteria.routeplanner.common.activity.RouteDetailsActivity;
import no.priteria.routeplanner.common.activity.StopSelectorActivity;
import no.priteria.routeplanner.common.activity.TripActivity;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.MapFragment.MapMarkerLayer;
import no.priteria.routeplanner.common.fragment.PickStopOnMapFragment;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Jobs 18-20 and the map parts of jobs 2, 4, 9 and 11: the stop map and its layers, live buses, the departures,
 * trip and route maps, and picking a stop on the map, from where the user starts them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest extends AppTest {

    /**
     * Positions used as GPS locations and as expected camera targets; they are always compared
     * with near and a tolerance, never with equals.
     */
    private static final LatLng SENTRUM = new LatLng(60.3928, 5.3243);
    private static final LatLng FLYPLASSEN = new LatLng(60.2934, 5.2181);
    private static final LatLng BYGDEVEIEN = new LatLng(60.361, 5.401);

    /**
     * The default zone saved by atNoon and put back by restoreZone, so the shifted zone does not
     * leak into other tests.
     */
    private TimeZone zone;

    /**
     * The stand-in's buses run by the clock: every test starts at noon local time, when a line 2 bus to Torget
     * is on its way from Sykehuset to Sentrum B, and no bus is at the stops the tests tap.
     */
    @Before
    public void atNoon() {
        zone = TimeZone.getDefault();
        // The offset in minutes is noon minus the current UTC minute of the day: at 09:30 UTC it
        // is 720 - 570 = 150, giving UTC+02:30, and at 15:00 UTC it is 720 - 900 = -180, giving
        // UTC-03:00. In both cases local time reads 12:00, with seconds left as they are.
        int offset = 12 * 60 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The first tab's map follows the user and shows the stops of the area it shows. */
    @Test
    public void mapModeShowsTheStopsOfTheVisibleArea() throws Exception {
        MainActivity main = startMain().get();
        MapFragment fragment = showMap(main);
        GoogleMap map = map(fragment);
        gpsFix(SENTRUM);

        waitFor("the stops at Sentrum", () -> titles(map, MapMarkerLayer.STATIONS).contains("Sentrum"));
        // Once the map follows the user, the camera is expected at zoom 16.
        assertEquals(16, map.getCameraPosition().zoom, 0);
        // Every station marker must lie inside the visible bounds and the far stop Flyplassen must
        // be absent, which shows that only the shown area's stops are loaded.
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(visible.contains(map.getCameraPosition().target));
        for (Marker stop : markers(map, MapMarkerLayer.STATIONS)) {
            assertTrue(stop.getTitle() + " is outside the view", visible.contains(stop.getPosition()));
        }
        assertFalse(titles(map, MapMarkerLayer.STATIONS).contains("Flyplassen"));
        screenshot(main, "map");
    }

    /** The map follows the user only while it is shown, also once the app has come back. */
    @Test
    public void aPausedMapNoLongerFollowsTheUser() {
        ActivityController<MainActivity> controller = startMain();
        GoogleMap map = map(showMap(controller.get()));
        gpsFix(SENTRUM);
        waitFor("the map at the user", () -> near(map.getCameraPosition().target, SENTRUM, 1e-5));
        // Pausing again after a resume covers following that restarts on resume; the next
        // location, at Flyplassen, must then leave the camera at Sentrum.
        controller.pause().resume().pause();
        gpsFix(FLYPLASSEN);
        idle();
        assertTrue(near(map.getCameraPosition().target, SENTRUM, 1e-5));
    }

    /** Below zoom 10 the map shows no stops, and they come back at 10. */
    @Test
    public void noStopsBelowZoomTen() {
        MainActivity main = startMain().get();
        GoogleMap map = map(showMap(main));
        gpsFix(SENTRUM);
        waitFor("the stops at Sentrum", () -> !markers(map, MapMarkerLayer.STATIONS).isEmpty());
        // Settling first keeps a pending area query from adding markers after the zoom change
        // below.
        settle();

        // 9.9 lies just below the limit of 10, so the stops must all go.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SENTRUM, 9.9f));
        waitFor("no stops at zoom 9.9", () -> markers(map, MapMarkerLayer.STATIONS).isEmpty());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SENTRUM, 10f));
        // Waiting for Flyplassen, outside the first view, rather than for any stop shows that a
        // new query ran for the wider area.
        waitFor("the stops at zoom 10", () -> titles(map, MapMarkerLayer.STATIONS).contains("Flyplassen"));
    }

    /** With location off, the map opens at the server's base location and zoom, with its stops. */
    @Test
    public void withoutLocationTheMapOpensAtTheBaseLocation() {
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Location is turned off before the screen starts, so the map never gets a position to
        // follow.
        shadowOf(locationManager).setLocationEnabled(false);
        MainActivity main = startMain().get();
        GoogleMap map = map(showMap(main));

        waitFor("the stops at the base location", () -> titles(map, MapMarkerLayer.STATIONS).contains("Sentrum"));
        assertTrue(near(map.getCameraPosition().target, SENTRUM, 1e-6));
        // Zoom 12 here, unlike the 16 used when following the user, tells the two ways of opening
        // apart.
        assertEquals(12, map.getCameraPosition().zoom, 0);
    }

    /** The layer button opens the selector; its result hides and shows the stops. */
    @Test
    public void layerSelectorHidesAndShowsTheStops() {
        MainActivity main = startMain().get();
        MapFragment fragment = showMap(main);
        GoogleMap map = map(fragment);
        gpsFix(SENTRUM);
        waitFor("the stops at Sentrum", () -> !markers(map, MapMarkerLayer.STATIONS).isEmpty());
        // Settling before the layer change keeps an earlier area query from putting stops back
        // after they are hidden.
        settle();

        // Each tap on the Stops row toggles that layer: the first leaves only BUS_IN_MAP selected,
        // and the second selects both layers again.
        chooseLayer(main, fragment, main.getString(R.string.stops), new String[] {"BUS_IN_MAP"});
        waitFor("the stops hidden", () -> markers(map, MapMarkerLayer.STATIONS).isEmpty());
        chooseLayer(main, fragment, main.getString(R.string.stops), new String[] {"BUS_IN_MAP", "STATIONS"});
        waitFor("the stops shown again", () -> !markers(map, MapMarkerLayer.STATIONS).isEmpty());
    }

    /** The buses move with the live feed; a tapped bus shows its route, delay and next stop, and opens the route. */
    @Test
    public void busesMoveAndATappedBusShowsItsRoute() {
        MainActivity main = startMain().get();
        MapFragment fragment = showMap(main);
        GoogleMap map = map(fragment);
        gpsFix(SENTRUM);
        waitFor("the map at the user", () -> near(map.getCameraPosition().target, SENTRUM, 1e-5));
        // Zoom 12 widens the view so that buses around Sentrum fall inside it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(SENTRUM, 12));
        waitFor("the buses", () -> !markers(map, MapMarkerLayer.BUS_IN_MAP).isEmpty());

        Map<Marker, LatLng> seen = new HashMap<>();
        Marker[] moved = new Marker[1];
        // Each Torget bus's first position is recorded per Marker object, so a bus counts as moved
        // only when the feed updates that same marker in place.
        waitFor("the bus to Torget moved by the feed", () -> {
            for (Marker bus : markers(map, MapMarkerLayer.BUS_IN_MAP)) {
                if (!"Torget".equals(bus.getSnippet())) continue;
                seen.putIfAbsent(bus, bus.getPosition());
                if (!seen.get(bus).equals(bus.getPosition())) moved[0] = bus;
            }
            return moved[0] != null;
        });
        Marker bus = moved[0];

        tap(fragment, map, bus.getPosition());
        waitFor("the bus's route line", () -> !polylines(map).isEmpty());
        settle();
        // The number of lines after the first tap is the baseline; a second tap on the same bus
        // must not add another copy of the route.
        int routeLines = polylines(map).size();
        tap(fragment, map, bus.getPosition());
        settle();
        assertEquals("tapped again, the route is drawn once", routeLines, polylines(map).size());
        waitFor("the next stop", () -> infoText(map, bus).contains(main.getString(R.string.next_stop)));
        String info = infoText(map, bus);
        // Depending on the bus, the info window must contain either the delay text or the
        // before-schedule text.
        assertTrue(info, info.contains(main.getString(R.string.delay)) || info.contains(main.getString(R.string.before_schedule)));

        tapInfoWindow(fragment, map);
        RouteDetailsActivity route = next(main, RouteDetailsActivity.class);
        assertNotNull(route.getIntent().getStringExtra("BUNDLE_TRIP_ID"));
    }

    /** A stop's map shows the stop at zoom 17, and only the buses of its departures. */
    @Test
    public void departuresMapShowsTheStopAndOnlyItsBuses() {
        MainActivity main = startMain().get();
        MapFragment fragment = showMap(main);
        GoogleMap map = map(fragment);
        gpsFix(SENTRUM);
        // Waits for the station marker at this position, which is the stop the test taps next.
        waitFor("Sentrum B", () -> markerAt(map, MapMarkerLayer.STATIONS, new LatLng(60.3931, 5.3251)) != null);
        Marker sentrumB = markerAt(map, MapMarkerLayer.STATIONS, new LatLng(60.3931, 5.3251));

        tap(fragment, map, sentrumB.getPosition());
        tapInfoWindow(fragment, map);
        BusStopActivity stop = next(main, BusStopActivity.class);
        waitFor("the departures", () -> ((ViewGroup) stop.findViewById(R.id.view_next_departure)).getChildCount() > 0);
        shadowOf(stop).clickMenuItem(R.id.menu_show_on_map);
        MapActivity departuresMap = next(stop, MapActivity.class);
        MapFragment mapFragment = (MapFragment) departuresMap.getSupportFragmentManager().findFragmentById(R.id.activity_map_fragment);
        GoogleMap stopMap = map(mapFragment);

        waitFor("the stop", () -> markerAt(stopMap, MapMarkerLayer.STATIONS, sentrumB.getPosition()) != null);
        // The departures map's icon for the stop is compared pixel by pixel with the main map's
        // icon for it; a difference counts as highlighted.
        Bitmap highlighted = markerAt(stopMap, MapMarkerLayer.STATIONS, sentrumB.getPosition()).getIcon().toBitmap(departuresMap);
        assertFalse("the stop is highlighted", highlighted.sameAs(sentrumB.getIcon().toBitmap(main)));
        assertEquals(17, stopMap.getCameraPosition().zoom, 0);
        assertTrue(near(stopMap.getCameraPosition().target, sentrumB.getPosition(), 1e-6));
        // The camera is zoomed out to bring the buses near Sentrum into view, and each bus shown
        // must be going to Torget.
        stopMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SENTRUM, 12));
        waitFor("its bus", () -> !markers(stopMap, MapMarkerLayer.BUS_IN_MAP).isEmpty());
        for (Marker bus : markers(stopMap, MapMarkerLayer.BUS_IN_MAP)) {
            assertEquals("Torget", bus.getSnippet());
        }
        // Sykehuset would be in view if the stops layer were on.
        assertFalse("the stops layer is off", titles(stopMap, MapMarkerLayer.STATIONS).contains("Sykehuset"));
    }

    /** The trip's legs are drawn along their geometry, from its start to its end. */
    @Test
    public void tripMapDrawsTheLegsGeometry() throws Exception {
        acceptPolicies();
        // The first trip DataManager returns for Sentrum to Flyplassen is opened directly by
        // intent, without going through the planner screens.
        Trip trip = DataManager.getInstance().getTrips("Sentrum", "Flyplassen", true, null, null, "", true).get(0);
        TripActivity screen = start(TripActivity.class, IntentUtil.getTripIntent(context(), trip));
        shadowOf(screen).clickMenuItem(R.id.menu_show_on_map);
        MapActivity mapScreen = next(screen, MapActivity.class);
        GoogleMap map = map((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.activity_map_fragment));

        int points = trip.getPointsWithValidCoordinates().size();
        waitFor("the legs' geometry", () -> {
            int drawn = 0;
            for (Polyline line : polylines(map)) drawn += line.getPoints().size();
            // Straight lines between the trip's points would give about one vertex per point, so
            // needing more than points + 2 shows the legs' geometry was drawn; with 5 points, at
            // least 8 vertices.
            return drawn > points + 2;
        });
        List<TripPoint> tripPoints = trip.getPointsWithValidCoordinates();
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(tripPoints.get(0).getLatLng()));
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(tripPoints.get(tripPoints.size() - 1).getLatLng()));
        assertFalse(markers(map, MapMarkerLayer.BUS_TRIP).isEmpty());
        // Settling lets a redraw happen before the count, so duplicated info markers would be
        // caught.
        settle();
        // markers with a null layer returns the untagged markers, which are compared here with the
        // number of start and change points.
        long startsAndChanges = tripPoints.stream().filter(p -> p.getPointType() == TMConstants.POINT_TYPE_START || p.getPointType() == TMConstants.POINT_TYPE_CHANGE).count();
        assertEquals("one info marker for each start and change, also after the redraw", startsAndChanges, markers(map, null).size());
    }

    /** The route's line and stops; a stop opens its stop screen. */
    @Test
    public void routeMapDrawsTheRouteAndItsStops() {
        acceptPolicies();
        RouteDetailsActivity details = start(RouteDetailsActivity.class,
                IntentUtil.getRouteDetailsIntent(context(), busLeg().getTripId(), new HashSet<>()));
        waitFor("the route", () -> ((ViewGroup) details.findViewById(R.id.view_route_detail_points)).getChildCount() > 0);
        shadowOf(details).clickMenuItem(R.id.menu_show_on_map);
        MapActivity mapScreen = next(details, MapActivity.class);
        MapFragment fragment = (MapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.activity_map_fragment);
        GoogleMap map = map(fragment);

        // Exactly one line with more than four vertices stands for the route's geometry, as
        // opposed to a straight segment.
        waitFor("the route's geometry", () -> polylines(map).size() == 1 && polylines(map).get(0).getPoints().size() > 4);
        waitFor("the route's stops", () -> markers(map, MapMarkerLayer.BUS_ROUTE).size() >= 4);
        settle();
        assertEquals("one trip-change marker, also after the redraw", 1, markers(map, null).size());
        List<Marker> stops = markers(map, MapMarkerLayer.BUS_ROUTE);
        // The last BUS_ROUTE marker is taken in the map's insertion order.
        Marker last = stops.get(stops.size() - 1);
        tap(fragment, map, last.getPosition());
        tapInfoWindow(fragment, map);
        waitFor("the stop screen", () -> shadowOf(mapScreen).peekNextStartedActivity() != null);
        BusStopActivity stop = next(mapScreen, BusStopActivity.class);
        assertTrue(stop.getIntent().getBooleanExtra("UpIsBack", false));
    }

    /** The stop picked on the map fills the planner's from field. */
    @Test
    public void aStopPickedOnTheMapFillsThePlanner() {
        MainActivity main = startMain().get();
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The planner is taken to be the last tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitFor("the planner", () -> main.findViewById(R.id.text_routeplanner_from) != null);
        main.findViewById(R.id.text_routeplanner_from).performClick();
        // Each screen is started for a result, and each result is handed back by hand: from the
        // map to the selector, then from the selector to the main screen.
        IntentForResult toSelector = shadowOf(main).getNextStartedActivityForResult();
        StopSelectorActivity selector = start(StopSelectorActivity.class, toSelector.intent);
        selector.findViewById(R.id.selector_map).performClick();
        IntentForResult toMap = shadowOf(selector).getNextStartedActivityForResult();
        MapActivity mapScreen = start(MapActivity.class, toMap.intent);
        PickStopOnMapFragment fragment = (PickStopOnMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.activity_map_fragment);
        GoogleMap map = map(fragment);
        gpsFix(BYGDEVEIEN);
        waitFor("Bygdeveien", () -> markerAt(map, MapMarkerLayer.STATIONS, BYGDEVEIEN) != null);

        tap(fragment, map, BYGDEVEIEN);
        tapInfoWindow(fragment, map);
        // Tapping the info window of the picked stop must finish the map screen with its result.
        assertTrue(mapScreen.isFinishing());
        shadowOf(selector).receiveResult(toMap.intent, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(toSelector.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        waitFor("Bygdeveien in the from field", () -> "Bygdeveien".equals(((TextView) main.findViewById(R.id.text_routeplanner_from)).getText().toString()));
    }

    /** A picked search suggestion centres the map on that stop, and the map stops following the user. */
    @Test
    public void aSearchedStopCentresTheMap() {
        ActivityController<MainActivity> controller = startMain();
        MapFragment fragment = showMap(controller.get());
        GoogleMap map = map(fragment);
        gpsFix(FLYPLASSEN);
        waitFor("the map at the user", () -> near(map.getCameraPosition().target, FLYPLASSEN, 1e-5));

        // A search-suggestion intent delivered to the running main screen names the stop Sentrum
        // in its data key.
        controller.newIntent(new Intent("no.priteria.routeplanner.intent.action.SEARCH_SUGGESTION_SELECTED")
                .putExtra("intent_extra_data_key", "Sentrum"));
        waitFor("the map at Sentrum", () -> near(map.getCameraPosition().target, SENTRUM, 1e-3));
        assertEquals(16, map.getCameraPosition().zoom, 0);
        // A new location after the search must no longer move the camera away from Sentrum.
        gpsFix(FLYPLASSEN);
        idle();
        assertTrue(near(map.getCameraPosition().target, SENTRUM, 1e-3));
    }

    // ---- helpers

    /** The user allowed location earlier; the launcher opens the main screen. */
    private static ActivityController<MainActivity> startMain() {
        // setup drives the activity through create, start and resume, so the screen is shown when
        // it returns; the permission is granted before that.
        acceptPolicies();
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** The menu's "show on map" turns the first tab into the map. */
    private static MapFragment showMap(MainActivity main) {
        // The found fragment must have a view, since taps are dispatched to it; if more than one
        // MapFragment matches, the last one is used.
        shadowOf(main).clickMenuItem(R.id.menu_show_on_map);
        MapFragment[] found = new MapFragment[1];
        waitFor("the map in the first tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MapFragment && f.getView() != null) found[0] = (MapFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A GPS fix at the place. */
    private static void gpsFix(LatLng where) {
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Each location has 5 m accuracy and the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(where.latitude);
        location.setLongitude(where.longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /** The fragment's map, once it has handed it over. */
    private static GoogleMap map(SupportMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        // The callback may run later on the main looper, hence the wait.
        fragment.getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /** Opens the layer selector, taps the row with the title, checks the layers it returns, and hands them back. */
    private static void chooseLayer(Activity host, Fragment fragment, String row, String[] expected) {
        fragment.getView().findViewById(R.id.imagebutton_map_layer_selector).performClick();
        IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        MapLayerSelector selector = start(MapLayerSelector.class, request.intent);
        RecyclerView rows = selector.findViewById(R.id.recycler_view_layer_selector);
        // The selector must show exactly two layer rows; each row whose title matches is clicked.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.textview_layer_selector_title);
            if (title.getText().toString().equals(row)) rows.getChildAt(i).performClick();
        }
        // Up finishes the selector with RESULT_LAYERS_SELECTED; the layers are compared as sets,
        // so their order is ignored.
        shadowOf(selector).clickMenuItem(android.R.id.home);
        assertEquals(MapLayerSelector.RESULT_LAYERS_SELECTED, shadowOf(selector).getResultCode());
        List<String> layers = shadowOf(selector).getResultIntent().getStringArrayListExtra("Selected map Layers");
        assertEquals(Set.of(expected), new HashSet<>(layers));
        // The selector's result is handed back to the host, which applies the layers.
        shadowOf(host).receiveResult(request.intent, MapLayerSelector.RESULT_LAYERS_SELECTED, shadowOf(selector).getResultIntent());
    }

    /** The first bus leg of a trip from Sentrum to Flyplassen. */
    private static TripPoint busLeg() {
        try {
            for (TripPoint point : DataManager.getInstance().getTrips("Sentrum", "Flyplassen", true, null, null, "", true).get(0).getTripPointList()) {
                // The first point with a trip id whose transport type is not "Gange" is returned;
                // the trip query's checked exceptions become AssertionError.
                if (point.getTripId() != null && !"Gange".equals(point.getTransportationType())) return point;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bus leg");
    }

    /** The markers the map holds, of one layer. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map, MapMarkerLayer layer) {
        List<Marker> out = new ArrayList<>();
        // The field's list is copied before it is read, and tags are compared by identity, so a
        // null layer selects the untagged markers.
        for (Marker marker : new ArrayList<>((List<Marker>) field(map, "markers"))) {
            if (marker.getTag() == layer) out.add(marker);
        }
        return out;
    }

    private static List<String> titles(GoogleMap map, MapMarkerLayer layer) {
        List<String> out = new ArrayList<>();
        for (Marker marker : markers(map, layer)) out.add(marker.getTitle());
        return out;
    }

    private static Marker markerAt(GoogleMap map, MapMarkerLayer layer, LatLng at) {
        for (Marker marker : markers(map, layer)) {
            // Returns the first marker of the layer within 1e-5 degrees of the point, or null when
            // none is that close.
            if (near(marker.getPosition(), at, 1e-5)) return marker;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Polyline> polylines(GoogleMap map) {
        // Returns a copy, so the caller's list is not changed when the map later adds or removes
        // lines.
        return new ArrayList<>((List<Polyline>) field(map, "polylines"));
    }

    /** The texts of the info window the map shows for the marker. */
    private static String infoText(GoogleMap map, Marker marker) {
        // Builds the info window's view through the map's own adapter, so the text matches what
        // would be shown.
        View window = ((GoogleMap.InfoWindowAdapter) field(map, "infoWindowAdapter")).getInfoContents(marker);
        StringBuilder text = new StringBuilder();
        collectText(window, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Texts are collected depth first, each followed by a newline.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static boolean near(LatLng a, LatLng b, double degrees) {
        // Checks each axis separately with a strict bound, so with 1e-5 both the latitude and the
        // longitude must differ by less than 1e-5 degrees.
        return Math.abs(a.latitude - b.latitude) < degrees && Math.abs(a.longitude - b.longitude) < degrees;
    }

    /** Waits until the background tasks queued so far (an area query, then the icons it loads) have ended and shown their results. */
    private static void settle() {
        // SERIAL_EXECUTOR runs its tasks in order, so the marker task finishes only after every
        // task queued before it; the second round covers tasks that the first round's results
        // queued, and idle then delivers the results they post to the main thread.
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor("the background tasks", done::get);
            idle();
        }
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due, without advancing the clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger tap on the map where the point is drawn. */
    private static void tap(Fragment fragment, GoogleMap map, LatLng at) {
        // The point where the position is drawn comes from the current projection, so the tap must
        // follow any camera move.
        Point point = map.getProjection().toScreenLocation(at);
        tap(fragment.getView(), point.x, point.y);
        idle();
    }

    /** A tap in the middle of the open info window, drawn above its marker's icon. */
    private static void tapInfoWindow(Fragment fragment, GoogleMap map) {
        Marker marker = (Marker) field(map, "infoWindowMarker");
        assertNotNull("no info window open", marker);
        Bitmap window = (Bitmap) field(map, "infoWindow");
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        // With no icon set, a 16 dp height is assumed, which is 32 px at density 2.
        int iconHeight = marker.getIcon() == null ? Math.round(16 * fragment.getResources().getDisplayMetrics().density)
                : marker.getIcon().toBitmap(fragment.getContext()).getHeight();
        // The top of the icon is the marker's y minus its vertical anchor times the icon height;
        // the window is centred above that point. With y 500, anchor 1, a 48 px icon and a 100 px
        // window, the tap lands at 452 - 50 = 402.
        float top = point.y - marker.getAnchorV() * iconHeight;
        tap(fragment.getView(), point.x, top - window.getHeight() / 2f);
        idle();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
