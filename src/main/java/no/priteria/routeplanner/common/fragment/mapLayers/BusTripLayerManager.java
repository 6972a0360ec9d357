package no.priteria.routeplanner.common.fragment.mapLayers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.task.FetchGeometryTask;
import no.priteria.routeplanner.common.task.GeometryHandler;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.common.util.MapIconBuilder;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

/**
 * A bus trip layer manager.
 * Control drawing of a bus trip on a map.
 */
public class BusTripLayerManager implements MapLayerManager, GeometryHandler {

    private Trip trip;
    private GoogleMap map;
    private MapFragment mapFragment;
    private MapIconBuilder mapIconBuilder;
    private boolean focusCameraOnTrip;

    private final float markerZoomLimit = 12.0f;         // The zoom level used for showing/hiding markers
    private GeometryResult geometryResult = null;        // A GeometryResult returned by the fetch geometry task
    private ImageLoader imageLoader;                     // Image loader used for loading transport icons
    private Map<Marker, TripPoint> markerTripPoints =
            new HashMap<>();                             // All points with a marker

    private List<Marker> pointMarkers = new ArrayList<>();    // All point markers

    private List<Marker> markers = new ArrayList<>();    // All markers
    private List<Polyline> polylines = new ArrayList<>(); // All polylines drawn for the bus trip

    private float oldZoom = 0.0f;
    private boolean markersVisible = false;              // True if point markers are visible

    private FetchGeometryTask fetchGeometryTask;         // Retrieves the trip geometry

    public BusTripLayerManager(GoogleMap map, MapFragment mapFragment, Trip trip, boolean focusCameraOnTrip) {
        this.map = map;
        this.mapFragment = mapFragment;
        this.trip = trip;
        this.focusCameraOnTrip = focusCameraOnTrip;
        Context context = mapFragment.getContext();
        this.imageLoader = ImageLoader.getInstance(context);
        this.mapIconBuilder = MapIconBuilder.getInstance(context);
    }

    /**
     * Every geometry id in the trip is fetched in a single task; no task runs if there are none.
     */
    private void fetchTripGeometry() {
        List<String> geometryIdList = new ArrayList<>();

        // Build a list of all geometry ids in the trip object
        for (TripPoint point : trip.getTripPointList()) {
            if (point.getGeometryId() != null) {
                geometryIdList.add(point.getGeometryId());
            }
        }
        if (!geometryIdList.isEmpty()) {
            // The trip object contains geometry ids - get the geometry objects
            fetchGeometryTask = new FetchGeometryTask(this);
            fetchGeometryTask.execute(geometryIdList);
        }
    }

    private void setupMapLayer() {
        oldZoom = map.getCameraPosition().zoom;
        LatLngBounds boundingRectangle = trip.getBoundingRectangle();
        CameraUpdate cameraUpdate;

        // The trip is drawn at once without geometry; saveGeometryResult redraws it when the
        // geometry arrives.
        drawTrip();

        fetchTripGeometry();    // Draw the geometry on the map, when it is available

        // Camera framing is optional; drawing and the geometry fetch above happen either way.
        if (!focusCameraOnTrip) return;

        // getView() is not null-checked here, so this needs the fragment view to exist.
        cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(
                        boundingRectangle,
                        getView().getWidth(),
                        getView().getHeight(),
                        getPadding());

        // Move the map to the correct location and zoom level
        map.moveCamera(cameraUpdate);
    }

    private int getPadding() {
        // Larger padding on views over 700 px in both dimensions, otherwise 50 px.
        return getView() != null && getView().getHeight() > 700 &&
                getView().getWidth() > 700 ? 100 : 50;
    }

    /**
     * Enable the map layer: Draw the bus trip onto the map
     */
    @Override
    public void enableLayer() {
        setupMapLayer();
    }

    private View getView() {
        return mapFragment.getView();
    }

    /**
     * Disable the map layer: Remove the bus trip from the map
     */
    @Override
    public void disableLayer() {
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
        if (cameraZoom != oldZoom) {
            showHideMarkers(cameraZoom);
            oldZoom = cameraZoom;
        }
    }

    /**
     * Get the content for the information window for a marker.
     * If it isn't available, return null, and use the default info window.
     * @param marker    The marker
     * @return  An information window frame, otherwise null
     */
    @Override
    public View getMarkerContent(final Marker marker) {
        // Trip end markers and the asynchronous info markers are not in markerTripPoints, so they
        // get null and the default info window.
        TripPoint tripPoint = markerTripPoints.get(marker);
        View infoView = null;

        // Return a frame for the marker (if it isn't a trip end marker)
        if (tripPoint != null) {
            infoView = View.inflate(mapFragment.getContext(), R.layout.view_tripmap_infowindow, null);
            TextView departureTime_TextView = (TextView) infoView.findViewById(R.id.departure_time);
            final ImageView image_ImageView = (ImageView) infoView.findViewById(R.id.transport_icon);
            TextView line_TextView = (TextView) infoView.findViewById(R.id.line_name);
            TextView stopName_TextView = (TextView) infoView.findViewById(R.id.stop_name);

            departureTime_TextView.setText(getFormattedTime(tripPoint.getDepartureDate()));
            line_TextView.setText(tripPoint.getLineNo());
            stopName_TextView.setText(tripPoint.getPointName());

            imageLoader.getImage(mapFragment.getContext(), tripPoint.getIconUrl(), true, true, false, new ImageLoader.LoadImageCallback() {
                @Override
                public void imageLoaded(Bitmap image, boolean memCache) {
                    if (image != null) {
                        image_ImageView.setImageBitmap(image);
                        // A bitmap loaded from memory is already in the view; otherwise
                        // showInfoWindow is called again to redraw it, because the info window is
                        // drawn from the view at the moment it is shown.
                        if (!memCache) {
                            // If the image was not cached, redraw the info window with the loaded image
                            marker.showInfoWindow();
                        }
                    }
                }
            });
        }
        return infoView;
    }

    private String getFormattedTime(Date tripPointTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(mapFragment.getString(R.string.time_format), Locale.getDefault());
        // With no departure date, the current time is shown instead.
        if (tripPointTime != null) {
            return sdf.format(tripPointTime);
        }
        return sdf.format(new Date());
    }

    /**
     * Called when the information window is closed
     */
    @Override
    public void markerClosed() {

    }

    /**
     * A marker has been clicked.
     * @param marker    The marker
     * @return  false, the default info window will always be shown.
     */
    @Override
    public boolean markerClicked(Marker marker) {
        return false;
    }

    /**
     * A click in the information window for a marker, handle the event.
     * @param marker    The marker
     */
    @Override
    public void infoWindowClicked(Marker marker) {
        // Hide the info window
        marker.hideInfoWindow();
    }

    /**
     * Save a geometry result from the fetch geometry task.
     * @param geometryResult
     */
    @Override
    public void saveGeometryResult(GeometryResult geometryResult) {
        this.geometryResult = geometryResult;
        // Clears and redraws only when a map exists, so the layer is not drawn twice.
        if (map != null) {
            clearMap();
            drawTrip();   // Draw the point markers and the polyline geometry (or line), now that
                          // the geometry data is available
        }
    }

    /**
     * The polylines list is not cleared. The asynchronously added info markers are in markers, so
     * they are removed too.
     */
    private void clearMap() {
        // Remove all markers
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        pointMarkers.clear();
        markerTripPoints.clear();

        // Remove the polylines
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
    }

    /**
     * Draw the trip geometry onto the map. If geometry data is available, then
     * add the geometry points to the trip polyline geometry.
     * Markers for different events in the trip are drawn as well.
     */
    private void drawTrip() {
        MarkerOptions markerOptions;
        BitmapDescriptor markerIcon;

        markersVisible = map.getCameraPosition().zoom > markerZoomLimit;

        List<TripPoint> tripPointList = trip.getPointsWithValidCoordinates();

        BitmapDescriptor busStopPoint = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor chooseline = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor pointStart = BitmapDescriptorFactory.fromResource(R.drawable.point_start);
        BitmapDescriptor pointEnd = BitmapDescriptorFactory.fromResource(R.drawable.point_end);

        TripPoint oldPoint = null;
        String pointName = "";
        List<LatLng> tripGeometry = new ArrayList<>();

        for (final TripPoint point : tripPointList) {
            LatLng coordinates = point.getLatLng();
            // Points at exactly 0.0 latitude or longitude are left out of the line but still get a
            // marker.
            if (coordinates.latitude != 0.0d && coordinates.longitude != 0.0d) {
                // When the transportation type changes, the segment is closed at this point and
                // drawn, so each mode gets its own polyline and adjacent ones meet.
                if (oldPoint != null &&
                        !point.getTransportationType().equalsIgnoreCase(oldPoint.getTransportationType())) {
                    tripGeometry.add(coordinates);
                    addPolyLine(map, tripGeometry, oldPoint.getTransportationType().equals("Gange"));
                    tripGeometry = new ArrayList<>();
                }
                if (geometryResult != null) {
                    // Geometry is added only when no segment is open or this point is the
                    // destination of the last added segment; later points inside that segment are
                    // skipped so they do not repeat the path.
                    if ("".equalsIgnoreCase(pointName) || pointName.equalsIgnoreCase(point.getPointName())) {
                        List<LatLng> polyCoords = geometryResult.getPointList(point.getGeometryId());
                        if (polyCoords != null) {
                            tripGeometry.addAll(polyCoords);
                            pointName = point.getPointDestinationName();
                        } else {
                            tripGeometry.add(coordinates);
                            pointName = "";
                        }
                    }
                } else {
                    tripGeometry.add(coordinates);
                }
            }
            markerOptions = new MarkerOptions();
            markerOptions.position(coordinates);
            markerOptions.title(point.getPointName());
            markerOptions.zIndex(0);

            // Point types: 1 start, 2 change, 3 end, 0 or any other value an ordinary stop; only
            // ordinary stops follow the zoom rule.
            switch (point.getPointType()) {
                case TMConstants.POINT_TYPE_START:     // Trip start
                    markerIcon = pointStart;
                    markerOptions.icon(markerIcon);
                    markerOptions.anchor(0.5f, 0.825f);
                    break;
                case TMConstants.POINT_TYPE_CHANGE:     // Trip change
                    markerIcon = chooseline;
                    markerOptions.icon(markerIcon);
                    markerOptions.anchor(0.5f, 0.6f);
                    break;
                case TMConstants.POINT_TYPE_END:     // Trip end
                    markerIcon = pointEnd;
                    markerOptions.icon(markerIcon);
                    markerOptions.anchor(0.5f, 0.825f);
                    break;
                case 0:     // Trip stop
                default:
                    markerIcon = busStopPoint;
                    markerOptions.icon(markerIcon);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.visible(markersVisible);
                    break;
            }

            // Add a marker to the map
            final Marker marker = map.addMarker(markerOptions);
            marker.setTag(MapFragment.MapMarkerLayer.BUS_TRIP);
            markers.add(marker);

            // End markers are not in markerTripPoints, so they use the default info window.
            if (point.getPointType() != TMConstants.POINT_TYPE_END) {
                markerTripPoints.put(marker, point);
            }

            if (point.getPointType() == TMConstants.POINT_TYPE_START || point.getPointType() == TMConstants.POINT_TYPE_CHANGE) {   // Add an info window
                final MarkerOptions infoMarkerOptions = new MarkerOptions();
                if (point.getPointType() == TMConstants.POINT_TYPE_START) {
                    infoMarkerOptions.anchor(-0.015f,0.25f);

                } else {
                    infoMarkerOptions.anchor(-0.01f,0.25f);
                }
                infoMarkerOptions.position(coordinates);
                infoMarkerOptions.zIndex(10);
                mapIconBuilder.buildTripChangeIcon(mapFragment.getContext(),
                        point,
                        new MapIconBuilder.IconLoaderCallback() {
                            @Override
                            public void iconLoaded(Bitmap icon) {
                                infoMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                                markers.add(map.addMarker(infoMarkerOptions));
                            }
                        });
            } else {
                // Only ordinary stops go into pointMarkers for zoom toggling.
                if (point.getPointType() != TMConstants.POINT_TYPE_END) {
                    pointMarkers.add(marker);
                }
            }
            oldPoint = point;
        }

        // Draws the last open segment; nothing is drawn for an empty point list.
        if (oldPoint != null) {
            // Draw the trip geometry on the map, with one polyline for each transportation type
            addPolyLine(map, tripGeometry, oldPoint.getTransportationType().equals("Gange"));
        }
    }

    private void addPolyLine(GoogleMap map, List<LatLng> tripGeometry, boolean walk) {
        PolylineOptions polylineOptions = new PolylineOptions();
        // Walking segments are black, all others blue.
        if (walk) {
            polylineOptions.color(Color.BLACK);
        } else {
            polylineOptions.color(Color.BLUE);
        }
        polylineOptions.width(10);
        polylineOptions.addAll(tripGeometry);
        polylineOptions.visible(true);

        polylines.add(map.addPolyline(polylineOptions));
    }

    private void showHideMarkers(float cameraZoom) {
        // Toggles only when the visibility state changes; a zoom exactly at the limit changes
        // nothing.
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

}
