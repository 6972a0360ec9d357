/*
 * Shows stations as markers on a Google map as one switchable layer. When the layer is on and the
 * map is zoomed in to at least level 10, updateStops starts an asynchronous lookup of the stops
 * inside the visible bounds. The answer comes back through onStopsInArea, which builds marker
 * options for each stop and adds a marker once the stop's icon has loaded. Three collections
 * record what is on the map: addMarker fills all three and removeStationMarkers empties all three.
 * Highlighted stops are drawn with the special icon and stay on the map while the layer is off.
 */
package no.priteria.routeplanner.common.fragment.mapLayers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.task.StopAsyncUpdator;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.common.util.MapIconBuilder;
import no.priteria.routeplanner.model.Station;

public class StationMapLayerManager implements MapLayerManager, StopAsyncUpdator.Listener {
    private static final String TAG = StationMapLayerManager.class.getCanonicalName();
    /**
     * Zoom level below which no stop markers are shown; updateStops removes them all and
     * onStopsInArea ignores answers below it.
     */
    private static final int STOP_MARKER_ZOOM_LIMIT = 10;

    private MapFragment mapFragment;

    private boolean layerEnabled = true;

    /**
     * Links each added marker to its station so that info-window clicks can find the stop; only
     * addMarker fills it.
     */
    private Map<Marker, Station> visibleMarkers = new HashMap<>();
    /**
     * Stations that already have a marker on the map; membership relies on Station's equals and
     * hashCode.
     */
    private Set<Station> usedStops = new HashSet<>();
    /**
     * Every marker this layer has put on the map, kept so removeStationMarkers can take them off
     * again.
     */
    private Set<Marker> usedMarkers = new HashSet<>();

    private MapIconBuilder mapIconBuilder;

    /**
     * May be null; a null or empty list means no stops are kept on the map while the layer is off.
     */
    private List<Station> highlightedBusStops;
    private GoogleMap map;

    public StationMapLayerManager(GoogleMap map, MapFragment mapFragment, List<Station> highlightedBusStops) {
        this.map = map;
        this.mapFragment = mapFragment;
        mapIconBuilder = MapIconBuilder.getInstance(mapFragment.getContext());
        this.highlightedBusStops = highlightedBusStops;
    }

    /**
     * Markers already shown are left alone; the new list only affects later calls, such as the
     * icon choice and enable or disable.
     */
    public void setHighlightedBusStops(List<Station> highlightedBusStops) {
        this.highlightedBusStops = highlightedBusStops;
    }

    /**
     * Returns null for a marker this layer did not add, or for any marker after
     * removeStationMarkers has emptied the map.
     */
    public Station getStopFromMarker(Marker marker) {
        return visibleMarkers.get(marker);
    }

    @Override
    public void enableLayer() {
        // Clears all markers and re-adds only the highlighted ones before updateStops asks for the
        // stops in view; addMarker's check stops any of these from getting a second marker.
        if (keepHighlightedBusStops()) {
            removeStationMarkers();
            setHighlightedStopsOnly();
        }

        layerEnabled = true;
        updateStops();
    }

    @Override
    public void disableLayer() {
        // Markers are cleared before the flag is turned off, then the highlighted stops are added
        // back. Because onStopsInArea drops answers while the layer is off, only those highlighted
        // stops stay.
        removeStationMarkers();
        layerEnabled = false;

        if (keepHighlightedBusStops()) {
            setHighlightedStopsOnly();
        }
    }

    @Override
    public void updateLayer() {
        // When the layer is off, camera changes do not refresh anything, so the highlighted-only
        // set stays as it is.
        if (layerEnabled) {
            updateStops();
        }
    }

    @Override
    public View getMarkerContent(Marker marker) {
        // Builds the info window: a bold, centred black title above a grey snippet that can wrap
        // over several lines.
        LinearLayout info = new LinearLayout(mapFragment.getContext());
        info.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(mapFragment.getContext());
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(marker.getTitle());

        TextView snippet = new TextView(mapFragment.getContext());
        // Converts 250 dp to pixels for the screen density; for example, a density of 2.0 gives a
        // maximum width of 500 px.
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, mapFragment.getResources().getDisplayMetrics());
        snippet.setMaxWidth(maxWidth);
        snippet.setSingleLine(false);
        snippet.setTextColor(Color.GRAY);
        snippet.setText(marker.getSnippet());

        info.addView(title);
        info.addView(snippet);

        return info;
    }

    @Override
    public void infoWindowClicked(Marker marker) {
        // The station is null if the marker is not in visibleMarkers, and it is passed on to the
        // intent builder as it is.
        Station station = getStopFromMarker(marker);
        Intent intent = IntentUtil.getBusStopIntent(mapFragment.getContext(), station);
        mapFragment.startActivity(intent);
    }

    @Override
    public boolean markerClicked(Marker marker) {
        // Takes no action and returns false for every marker.
        return false;
    }

    @Override
    public void markerClosed() {
    }

    @Override
    public void onStopsInArea(List<Station> stops) {
        // A late answer is dropped once the layer is off or the map is zoomed out past the limit.
        if (layerEnabled && map.getCameraPosition().zoom >= STOP_MARKER_ZOOM_LIMIT) {
            showNewStationMarkers(stops);
        }
    }

    private boolean keepHighlightedBusStops() {
        // True only for a non-null list with at least one stop.
        return highlightedBusStops != null && !highlightedBusStops.isEmpty();
    }

    private void setHighlightedStopsOnly() {
        if (highlightedBusStops != null && !highlightedBusStops.isEmpty()) {
            try {
                for (final Station stop : highlightedBusStops) {

                    // Stops without a transport icon are skipped here, while showNewStationMarkers
                    // gives them a default marker. Only the first icon is used.
                    if (stop.getTransportIcons().isEmpty() || usedStops.contains(stop)) {
                        continue;
                    }

                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(stop.getCoordinates());
                    markerOptions.title(stop.getName());

                    if (!stop.getLines().isEmpty()) {
                        markerOptions.snippet(TextUtils.join(", ", stop.getLines()));
                    }

                    // The marker is added only after the icon has loaded; addMarker skips a stop
                    // that got its marker in the meantime.
                    mapIconBuilder.getStopIcon(mapFragment.getContext(), stop.getTransportIcons().get(0), true, new MapIconBuilder.IconLoaderCallback() {
                        @Override
                        public void iconLoaded(Bitmap icon) {
                            // The anchor 0.5, 0.5 centres the bitmap on the stop's coordinates,
                            // not on its bottom edge.
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f);
                            addMarker(markerOptions, stop);
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception ends the loop, so the stops that come after it get no marker; the
                // exception is logged as a warning.
                Log.w(TAG, "An error occurred", ex);
            }
        }
    }

    private void updateStops() {
        // Returns early when the fragment has no context, there is no map, or there is no visible
        // region yet.
        if (mapFragment.getContext() == null || map == null || map.getProjection().getVisibleRegion() == null) {
            return;
        }

        if (map.getCameraPosition().zoom < STOP_MARKER_ZOOM_LIMIT) {
            // Zooming out below the limit removes every marker, highlighted stops included.
            removeStationMarkers();
        } else {
            LatLng northEast = map.getProjection().getVisibleRegion().latLngBounds.northeast;
            LatLng southWest = map.getProjection().getVisibleRegion().latLngBounds.southwest;

            // Each call starts a new task, which is given the northeast corner first and then the
            // southwest corner; results come back through onStopsInArea.
            StopAsyncUpdator updator = new StopAsyncUpdator(this);
            updator.execute(northEast, southWest);
        }
    }

    private void removeStationMarkers() {
        // All three collections are emptied together so they stay in step; a stop can get a marker
        // again only after this.
        for (Marker usedMarker : usedMarkers) {
            usedMarker.remove();
        }
        usedMarkers.clear();
        visibleMarkers.clear();
        usedStops.clear();
    }

    private void showNewStationMarkers(List<Station> newStops) {
        try {
            // Only adds markers. Markers for stops that have left the view stay on the map until
            // removeStationMarkers runs.
            if (!newStops.isEmpty()) {
                for (final Station stop : newStops) {


                    if (usedStops.contains(stop)) {
                        continue;
                    }

                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(stop.getCoordinates());
                    markerOptions.title(stop.getName());

                    if (!stop.getLines().isEmpty()) {
                        markerOptions.snippet(TextUtils.join(", ", stop.getLines()));
                    }

                    // Highlighted stops get the special icon through useSpecialBusStopIcon. Stops
                    // with no icon get the map's default marker right away.
                    if (!stop.getTransportIcons().isEmpty()) {
                        mapIconBuilder.getStopIcon(mapFragment.getContext(), stop.getTransportIcons().get(0), useSpecialBusStopIcon(stop), new MapIconBuilder.IconLoaderCallback() {
                            @Override
                            public void iconLoaded(Bitmap icon) {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f);
                                addMarker(markerOptions, stop);
                            }
                        });
                    } else {
                        addMarker(markerOptions, stop);
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, "An error occurred", ex);
        }
    }

    private void addMarker(MarkerOptions markerOptions, Station stop) {
        // Checked again here because the icon callback runs later, and by then another path may
        // already have added this stop.
        if (usedStops.contains(stop)) {
            return;
        }
        Marker marker = map.addMarker(markerOptions);
        // The tag marks the marker as belonging to the STATIONS layer.
        marker.setTag(MapFragment.MapMarkerLayer.STATIONS);
        usedMarkers.add(marker);
        visibleMarkers.put(marker, stop);
        usedStops.add(stop);
    }

    /**
     * Compares with Station.same rather than equals, and returns at the first match. A null list
     * gives false.
     */
    public boolean useSpecialBusStopIcon(Station stop) {
        if (highlightedBusStops == null) {
            return false;
        }
        for (Station highlightedStop : highlightedBusStops) {
            if (highlightedStop.same(stop)) {
                return true;
            }
        }
        return false;
    }
}
