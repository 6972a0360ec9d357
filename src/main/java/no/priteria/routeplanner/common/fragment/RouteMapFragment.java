/*
 * Shows one route on a Google map. The route comes from the fragment arguments. The map is
 * requested only after the first layout, so onMapReady can fit the camera to the route's bounding
 * rectangle using the view's real size. onMapReady first draws the route by joining the stop
 * coordinates, then starts a FetchGeometryTask for the route's geometry id; when
 * saveGeometryResult receives the result, the map is cleared and redrawn along the fetched line.
 * drawRoute and showHideMarkers share pointMarkers and markersVisible, so intermediate stop
 * markers stay shown only while the zoom is above markerZoomLimit.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.task.FetchGeometryTask;
import no.priteria.routeplanner.common.task.GeometryHandler;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.MapIconBuilder;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;

public class RouteMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener, GeometryHandler, OnMapReadyCallback, TrackedFragment {

    private static final String TAG = "RouteMapFragment";

    private RouteDetailResult route = null;
    private GeometryResult geometryResult = null;
    private FetchGeometryTask fetchGeometryTask;
    /**
     * Zoom threshold for intermediate stop markers: they show above 12 and hide below it, and at
     * exactly 12 showHideMarkers leaves them as they are.
     */
    private float markerZoomLimit = 12;
    /**
     * Last zoom seen by the camera move listener, so markers are re-evaluated only when the zoom
     * changes, not on pans.
     */
    private float oldZoom = 0;
    private GoogleMap map;
    /**
     * Whether intermediate markers are currently shown; drawRoute sets it from the zoom, and
     * showHideMarkers flips it so its loops run once per threshold crossing.
     */
    private boolean markersVisible;
    /**
     * Holds only intermediate stop markers, not the start, end or info markers; it is emptied
     * together with the map in saveGeometryResult.
     */
    private List<Marker> pointMarkers = new ArrayList<>();
    private MapIconBuilder mapIconBuilder;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        super.onCreate(savedInstanceState);
        // The arguments must carry the route under this key; without an argument bundle this line
        // throws.
        route = (RouteDetailResult) this.getArguments().getSerializable("BUNDLE_TRIP_ROUTE_RESULT");
        mapIconBuilder = MapIconBuilder.getInstance(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchGeometryTask != null) {
            // Stops the geometry fetch so its result doesn't redraw a map that is gone.
            fetchGeometryTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }


    /**
     * Adds one marker per stop and one blue polyline. The line follows the fetched geometry when
     * geometryResult has a point list for the route's geometry id, and otherwise joins the stop
     * coordinates in order. It needs map and route set, and it runs from onMapReady and again from
     * saveGeometryResult after the map is cleared.
     */
    private void drawRoute() {
        // Read before any marker is added, so new intermediate markers start in the state that
        // matches the current zoom.
        markersVisible = (map != null && map.getCameraPosition().zoom > markerZoomLimit);
        List<RouteDetailPoint> pointsList = route.getPointsWithValidCoordinates();

        BitmapDescriptor startPoint = BitmapDescriptorFactory.fromResource(R.drawable.point_start);
        BitmapDescriptor mPoint = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor endPoint = BitmapDescriptorFactory.fromResource(R.drawable.point_end);

        List<LatLng> coordinates = new ArrayList<>();
        // Geometry points are added first, and stop coordinates are added in the loop only when no
        // geometry list exists, so the two sources are never mixed in one line.
        if (geometryResult != null && geometryResult.getPointList(route.getGeometryId()) != null) {
            coordinates.addAll(geometryResult.getPointList(route.getGeometryId()));
        }
        for (int i = 0; i < pointsList.size(); i++) {
            RouteDetailPoint point = pointsList.get(i);

            // Marker title is the stop's time in 24-hour form followed by its station name, e.g.
            // "14:05 " plus the name.
            String fromStation = DateFormat.format("HH:mm", point.getDate()) + " " + point.getStationName();

            if (geometryResult == null || geometryResult.getPointList(route.getGeometryId()) == null) {
                coordinates.add(point.getCoordinates());
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point.getCoordinates());
            markerOptions.title(fromStation);

            // First point and last point.
            if (i == 0) {
                markerOptions.icon(startPoint);
                // Start and end icons are anchored near their bottom, so the pin's tip rather than
                // its centre sits on the stop.
                markerOptions.anchor(0.5f, 0.825f);
            } else if (i == pointsList.size() - 1) {
                markerOptions.icon(endPoint);
                markerOptions.anchor(0.5f, 0.825f);
            } else {
                // All other points.
                markerOptions.icon(mPoint);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.visible(markersVisible);
            }
            final Marker marker = map.addMarker(markerOptions);
            // The first stop also gets an info icon that is built asynchronously and added only
            // when the callback delivers the bitmap, so it can appear after drawRoute returns;
            // zIndex 10 keeps it above the stop markers.
            if (i == 0) {
                final MarkerOptions infoMarker = new MarkerOptions();
                // The negative x anchor puts the anchor point just left of the image, so the icon
                // is drawn starting just right of the stop.
                infoMarker.anchor(-0.015f, 0.25f);
                infoMarker.position(point.getCoordinates());
                infoMarker.zIndex(10);
                mapIconBuilder.buildTripChangeIcon(getContext(), route.getRoutename(), point.getStationName(),
                        route.getDeparture(), route.getInverseTransportIcon(), new MapIconBuilder.IconLoaderCallback() {
                            @Override
                            public void iconLoaded(Bitmap iconBitmap) {
                                infoMarker.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
                                map.addMarker(infoMarker);
                            }
                        });
            } else if (i < pointsList.size() - 1) {
                // Only intermediate points are shown or hidden by zoom level.
                pointMarkers.add(marker);
            }
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE);
        polylineOptions.width(10);
        polylineOptions.addAll(coordinates);
        polylineOptions.visible(true);

        map.addPolyline(polylineOptions);
    }


    /**
     * getMapAsync waits for the first global layout, so newLatLngBounds in onMapReady gets a
     * non-zero width and height. The listener removes itself, so the map is requested only once.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getMapAsync(RouteMapFragment.this);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return view;
    }

    /**
     * Tapping an info window only closes it.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public void saveGeometryResult(GeometryResult result) {
        this.geometryResult = result;
        if (map != null) {
            // The clear removes the old markers too, so pointMarkers lets go of them.
            map.clear();
            pointMarkers.clear();
        }
        drawRoute();
        if (getView() != null) {
            getView().invalidate();
        }
    }

    @Override
    public void onMapReady(GoogleMap googlemap) {
        map = googlemap;
        // The my-location layer is turned on only if either location permission is already
        // granted; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        UiSettings uiSettings = googlemap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        map.setOnInfoWindowClickListener(this);
        // Seeds the zoom baseline before the move listener is set, so the first camera move
        // compares against the zoom the map opened with.
        oldZoom = map.getCameraPosition().zoom;

        LatLngBounds latLngBounds = route.getBoundingRectangle();
        int padding = getPadding();

        // The camera fit, the first draw and the geometry fetch all need a laid-out view and
        // bounds; without them nothing is drawn, but the zoom listener below is still set.
        if (getView() != null && latLngBounds != null) {
            CameraUpdate cU = CameraUpdateFactory.newLatLngBounds(latLngBounds, getView().getWidth(), getView().getHeight(), padding);
            map.moveCamera(cU);

            drawRoute();

            if (route != null) {
                List<String> geometryList = new ArrayList<>();
                // Only a route with a geometry id starts a fetch; otherwise the line that joins
                // the stops stays.
                if (route.getGeometryId() != null) {
                    geometryList.add(route.getGeometryId());
                    fetchGeometryTask = new FetchGeometryTask(this);
                    fetchGeometryTask.execute(geometryList);
                }
            }
        }
        // Runs on every camera move, but acts only when the zoom differs from the last value seen.
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                float zoom = map.getCameraPosition().zoom;
                if (zoom != oldZoom) {
                    showHideMarkers(zoom);
                    oldZoom = zoom;
                }
            }
        });
    }

    /**
     * Bounds padding in pixels: 100 when the view is both wider and taller than 700 px, else 50.
     * For example, 1080x1920 gives 100 and 600x1000 gives 50.
     */
    private int getPadding() {
        int padding = 50;
        if (getView() != null) {
            if (getView().getHeight() > 700 && getView().getWidth() > 700) {
                padding = 100;
            }
        }
        return padding;
    }

    /**
     * For example, zoom 11.5 with markers shown hides them, 12.5 with markers hidden shows them,
     * and zoom exactly 12 changes nothing.
     */
    private void showHideMarkers(float zoom) {
        if (zoom < markerZoomLimit && markersVisible) {
            for (Marker marker : pointMarkers) {
                marker.setVisible(false);
            }
            markersVisible = false;
        } else if (zoom > markerZoomLimit && !markersVisible) {
            for (Marker marker : pointMarkers) {
                marker.setVisible(true);
            }
            markersVisible = true;
        }
    }

    @Override
    public String getScreenName() {
        return "Route map";
    }
}
