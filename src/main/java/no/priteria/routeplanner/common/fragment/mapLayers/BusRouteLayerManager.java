package no.priteria.routeplanner.common.fragment.mapLayers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.task.FetchGeometryTask;
import no.priteria.routeplanner.common.task.FetchStationByIdTask;
import no.priteria.routeplanner.common.task.GeometryHandler;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.common.util.MapIconBuilder;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;
import no.priteria.routeplanner.model.Station;

/**
 * A bus route layer manager.
 * Control drawing of a bus route on a map.
 */
public class BusRouteLayerManager implements MapLayerManager, GeometryHandler, FetchStationByIdTask.Listener {

    private GoogleMap map;
    private RouteDetailResult route;
    private MapFragment mapFragment;
    private MapIconBuilder mapIconBuilder;
    private boolean focusCameraOnRoute;

    private Polyline routePolyline;

    private boolean markersVisible;                              // True if point markers are visible
    private GeometryResult geometryResult = null;                // A GeometryResult returned by the fetch geometry task

    private float markerZoomLimit = 12.0f;
    private float oldZoom;

    private List<Marker> pointMarkers = new ArrayList<Marker>();            // All point markers
    private Map<Marker, RouteDetailPoint> markerPoints =                    // All points with a marker
            new HashMap<Marker, RouteDetailPoint>();

    private FetchGeometryTask fetchGeometryTask;                 // Retrieves the route geometry

    public BusRouteLayerManager(GoogleMap map, MapFragment mapFragment, RouteDetailResult route, boolean focusCameraOnRoute) {
        this.route = route;
        this.map = map;
        this.mapFragment = mapFragment;
        this.focusCameraOnRoute = focusCameraOnRoute;
        this.mapIconBuilder = MapIconBuilder.getInstance(mapFragment.getContext());
    }

    private void setupMapLayer() {
        // Calculate a bounding rectangle for the route
        LatLngBounds boundingRectangle = route.getBoundingRectangle();
        CameraUpdate cameraUpdate;
        // The starting zoom is recorded before any early return, so updateLayer only reacts to
        // later zoom changes.
        oldZoom = map.getCameraPosition().zoom;

        // Returns before drawing if the fragment has no view yet, since the camera bounds need its
        // width and height; nothing is drawn and no geometry is fetched in that case.
        if (mapFragment.getView() == null || boundingRectangle == null) {
            return;
        }

        // This check runs after route.getBoundingRectangle() has already been called above, so it
        // cannot stop a null route from failing there.
        if (route == null) {
            // Route not available yet
            return;
        }

        // Draw the route on the map (without the geometry)
        drawRoute();

        if (focusCameraOnRoute) {
            // Move the camera to the bounding rectangle of the route
            cameraUpdate =
                    CameraUpdateFactory
                            .newLatLngBounds(
                                    boundingRectangle,
                                    getView().getWidth(),
                                    getView().getHeight(),
                                    getPadding());

            // Move the map to the correct location and zoom level
            map.moveCamera(cameraUpdate);
        }

        // Only one geometry id is used for the whole route; without one, the straight-line drawing
        // stays in place.
        if (route.getGeometryId() != null) {
            // Get the geometry route object, using the route geometryId as reference
            List<String> geometryIdList = new ArrayList<>();
            geometryIdList.add(route.getGeometryId());

            fetchGeometryTask = new FetchGeometryTask(BusRouteLayerManager.this);
            fetchGeometryTask.execute(geometryIdList);
        }
    }

    /**
     * Enable the map layer: Draw the bus route onto the map
     */
    @Override
    public void enableLayer() {
        setupMapLayer();
    }

    /**
     * Disable the map layer: Remove the bus route from the map
     */
    @Override
    public void disableLayer() {
        // Cancelling keeps a late geometry result from redrawing a layer that has just been
        // removed.
        if (fetchGeometryTask != null) {
            fetchGeometryTask.cancel(true);
        }
        clearMap();
    }

    /**
     * Update the map layer: show or hide the point markers depending on the zoom level.
     */
    @Override
    public void updateLayer() {
        float cameraZoom = map.getCameraPosition().zoom;
        // Marker visibility is only toggled on a zoom change, not on pans.
        if (cameraZoom != oldZoom) {
            showHideMarkers(cameraZoom);
            oldZoom = cameraZoom;
        }
    }

    /**
     * Retrieve the content for the information window for a marker.
     * In this layer, no icon is provided.
     * @param marker    The marker
     * @return  No view
     */
    @Override
    public View getMarkerContent(Marker marker) {
        return null;
    }

    /**
     * Called when the information window is closed
     */
    @Override
    public void markerClosed() {
        // Undoes the grey dimming set in markerClicked.
        if (routePolyline != null) {
            routePolyline.setColor(Color.BLUE);
        }
    }

    /**
     * A marker has been clicked. Dims the route polyline if a bus marker was clicked.
     * @param marker    The marker
     * @return  Always false
     */
    @Override
    public boolean markerClicked(Marker marker) {
        // Only bus markers dim the route. Returning false lets the map run its default click
        // behaviour as well.
        if (marker.getTag() instanceof MapFragment.MapMarkerLayer &&
                (MapFragment.MapMarkerLayer)marker.getTag() == MapFragment.MapMarkerLayer.BUS_IN_MAP) {
            // Half-transparent grey (alpha 128 of 255), so the bus stands out over the route.
            routePolyline.setColor(ColorUtils.setAlphaComponent(Color.GRAY, 128));
            return false;
        }
        return false;
    }

    /**
     * A click in the information window for a marker, handle the event.
     * @param marker    The marker
     */
    @Override
    public void infoWindowClicked(Marker marker) {
        // Only markers drawn by drawRoute are in markerPoints; any other marker gives null here,
        // and the next line would fail.
        RouteDetailPoint routeDetailPoint = markerPoints.get(marker);
        // Get Station object, using the stationId of a RouteDetailPoint object as reference.
        new FetchStationByIdTask(this).execute(routeDetailPoint.getStationId());
    }

    /**
     * Draw the route geometry onto the map. Markers for different events in the trip are drawn as well.
     */
    private void drawRoute() {
        MarkerOptions markerOptions;
        BitmapDescriptor markerIcon;
        float markerAnchorX;
        float markerAnchorY;

        // Intermediate stop markers are shown only when zoomed in past markerZoomLimit (12); at
        // exactly 12 they are hidden.
        markersVisible = map != null && map.getCameraPosition().zoom > markerZoomLimit;

        List<RouteDetailPoint> detailPointList = route.getPointsWithValidCoordinates();

        BitmapDescriptor pointStart = BitmapDescriptorFactory.fromResource(R.drawable.point_start);
        BitmapDescriptor busStopPoint = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor pointEnd = BitmapDescriptorFactory.fromResource(R.drawable.point_end);

        List<LatLng> routeGeometry = new ArrayList<LatLng>();
        // With a geometry point list, the line follows it; otherwise each stop coordinate is
        // joined directly.
        if (geometryResult != null &&
                geometryResult.getPointList(route.getGeometryId()) != null) {

            // The geometry data is available - add the point list to the route geometry
            routeGeometry.addAll(geometryResult.getPointList(route.getGeometryId()));
        }

        for (int i = 0; i < detailPointList.size(); i++) {
            RouteDetailPoint point = detailPointList.get(i);
            String markerText = DateFormat.format("HH:mm", point.getDate()).toString() + " " + point.getStationName();

            // Connect the points directly if geometry data is not available
            if (geometryResult == null ||
                    geometryResult.getPointList(route.getGeometryId()) == null) {
                routeGeometry.add(point.getCoordinates());
            }

            markerOptions = new MarkerOptions();
            markerOptions.position(point.getCoordinates());
            markerOptions.title(markerText);

            // The start and end pins are anchored near their bottom (0.825 of the height) so the
            // tip marks the spot; plain stops are centred.
            if (i == 0) {
                markerIcon = pointStart;
                markerAnchorX = 0.5f;
                markerAnchorY = 0.825f;
            } else {
                if (i == detailPointList.size()-1) {
                    markerIcon = pointEnd;
                    markerAnchorX = 0.5f;
                    markerAnchorY = 0.825f;
                } else {
                    markerIcon = busStopPoint;
                    markerAnchorX = 0.5f;
                    markerAnchorY = 0.5f;
                }
            }
            markerOptions.icon(markerIcon);
            markerOptions.anchor(markerAnchorX, markerAnchorY);

            // Only intermediate stops follow the zoom rule; start and end markers stay visible.
            if (i > 0 && i < detailPointList.size()-1) {

                markerOptions.visible(markersVisible);
            }

            final Marker marker = map.addMarker(markerOptions);
            marker.setTag(MapFragment.MapMarkerLayer.BUS_ROUTE);

            markerPoints.put(marker, point);

            // The trip-change icon is added asynchronously; it is kept in markerPoints so that
            // clearMap removes it.
            if (i == 0) {
                final MarkerOptions infoMarkerOptions = new MarkerOptions();
                infoMarkerOptions.anchor(-0.015f,0.25f);
                infoMarkerOptions.position(point.getCoordinates());
                infoMarkerOptions.zIndex(10);
                mapIconBuilder.buildTripChangeIcon(mapFragment.getContext(),
                        route.getRoutename(), point.getStationName(), route.getDeparture(), route.getInverseTransportIcon(),
                        new MapIconBuilder.IconLoaderCallback() {
                            @Override
                            public void iconLoaded(Bitmap icon) {
                                infoMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                                markerPoints.put(map.addMarker(infoMarkerOptions), point);
                            }
                        });
            } else {
                // Only intermediate stops go into pointMarkers, the list that showHideMarkers
                // toggles.
                if (i < detailPointList.size()-1) {
                    pointMarkers.add(marker);
                }
            }
        }

        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE);
        polylineOptions.width(10);
        polylineOptions.addAll(routeGeometry);
        polylineOptions.visible(true);

        routePolyline = map.addPolyline(polylineOptions);
    }

    /**
     * Save a geometry result from the fetch geometry task.
     * @param geometryResult
     */
    @Override
    public void saveGeometryResult(GeometryResult geometryResult) {
        this.geometryResult = geometryResult;
        // The existing markers and polyline are removed first so the redraw does not duplicate
        // them.
        if (map != null && routePolyline != null) {
            clearMap();
        }
        // Now both the RouteDetailResult and GeometryResult objects are available - draw the route on the map
        drawRoute();
    }

    private void clearMap() {
        // Remove all markers
        for (Marker marker : markerPoints.keySet()) {
            marker.remove();
        }
        markerPoints.clear();
        pointMarkers.clear();

        // Remove the polyline
        if (routePolyline != null) {
            routePolyline.remove();
        }
        // Set to null so markerClosed and later clears skip the removed polyline.
        routePolyline = null;
    }

    private int getPadding() {
        // Larger padding on views over 700 px in both dimensions, e.g. 1080x1920 gets 100 px,
        // 600x900 gets 50.
        return getView() != null && getView().getHeight() > 700 && getView().getWidth() > 700 ? 100 : 50;
    }

    private View getView() {
        return mapFragment.getView();
    }

    private void showHideMarkers(float cameraZoom) {
        // Only the pointMarkers are toggled, and only when the visibility state changes; a zoom
        // exactly at the limit changes nothing.
        if (cameraZoom < markerZoomLimit && markersVisible) {
            for (Marker marker : pointMarkers) {
                marker.setVisible(false);
            }
            markersVisible = false;
        } else {
            if (cameraZoom > markerZoomLimit && !markersVisible) {
                for (Marker marker : pointMarkers) {
                    marker.setVisible(true);
                }
                markersVisible = true;
            }
        }
    }

    /**
     * Handle the callback from a fetch station by id task. Start the bus stop activity,
     * using the station object as parameter.
     *
     * @param station   The loaded station
     */
    @Override
    public void stationLoaded(Station station) {
        if (mapFragment != null) {
            Intent intent = IntentUtil.getBusStopIntent(mapFragment.getContext(), station);
            // Tells the opened activity that Up should act as Back.
            intent.putExtra("UpIsBack", true);
            mapFragment.startActivity(intent);
        }
    }

}
