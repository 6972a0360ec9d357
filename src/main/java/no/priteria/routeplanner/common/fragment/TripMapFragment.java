/*
 * Shows a trip on a map: the trip is read from the fragment arguments, and the map is requested
 * only after the view's first layout, so the camera can fit the trip's bounding rectangle to the
 * real view size before markers and lines are drawn. Each resume starts a background fetch of
 * route geometry for points that have a geometry id. The result arrives in saveGeometryResult,
 * which clears the map and redraws so lines follow the fetched paths instead of straight hops
 * between points. The marker-to-point map and the intermediate marker list are refilled by every
 * draw and read by the info window, click and zoom handlers.
 */
package no.priteria.routeplanner.common.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.common.task.FetchGeometryTask;
import no.priteria.routeplanner.common.task.GeometryHandler;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.ImageLoader;
import no.priteria.routeplanner.common.util.MapIconBuilder;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

public class TripMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, GeometryHandler, OnMapReadyCallback, TrackedFragment {
    private static final String TAG = TripMapFragment.class.getSimpleName();

    private FetchGeometryTask fetchGeometryTask;

    private GoogleMap map;

    /**
     * Zoom threshold for intermediate stop markers; drawTrip shows them only when zoom is strictly
     * above it.
     */
    private final float markerZoomLimit = 12;

    private Trip trip= null;

    private ImageLoader imageLoader;

    private MapIconBuilder mapIconBuilder;

    private GeometryResult geometryResult = null;

    /**
     * Every marker except end markers maps to its trip point. getInfoContents and onMarkerClick
     * look markers up here, and label markers are never added.
     */
    private Map<Marker,TripPoint> markerTripPoints = new HashMap<>();
    /**
     * Markers of points that are neither start, change nor end; these are the ones hidden and
     * shown as the zoom crosses markerZoomLimit.
     */
    private List<Marker> pointMarkers = new ArrayList<>();
    /**
     * Last zoom seen by the camera listener, so pans that keep the zoom do not touch marker
     * visibility.
     */
    private float oldZoom = 0;
    private boolean markersVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(false);
        super.onCreate(bundle);

        imageLoader = ImageLoader.getInstance(getActivity());

        // The fragment must be created with a Trip under the key "Trip"; onMapReady and drawTrip
        // call methods on it directly.
        trip = (Trip) getArguments().getSerializable("Trip");

        mapIconBuilder = MapIconBuilder.getInstance(getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A new fetch is created on every resume, so the pending one is cancelled here rather than
        // kept across pauses.
        if (fetchGeometryTask != null) {
            fetchGeometryTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only points with a geometry id are fetched; if none have one, no task starts and the
        // lines stay straight between point coordinates.
        if (trip != null) {
            List<String> geometryIds = new ArrayList<>();

            for (TripPoint point: trip.getTripPointList()) {
                if (point.getGeometryId()!= null) {
                    geometryIds.add(point.getGeometryId());
                }
            }

            if (!geometryIds.isEmpty()) {
                fetchGeometryTask = new FetchGeometryTask(this);
                fetchGeometryTask.execute(geometryIds);
            }
        }

        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null) {
            AnalyticsUtil.logScreen(getActivity(), this);
        }
    }

    private void drawTrip() {
        map.setInfoWindowAdapter(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);

        // Sets the starting visibility of intermediate markers from the zoom the camera already
        // has, since showHideMarkers acts only on later changes.
        markersVisible = (map.getCameraPosition().zoom > markerZoomLimit);
        List<TripPoint> tripPointList = trip.getPointsWithValidCoordinates();

        BitmapDescriptor walkIcon = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor busIcon = BitmapDescriptorFactory.fromResource(R.drawable.busstop_point);
        BitmapDescriptor startPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.point_start);
        BitmapDescriptor endPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.point_end);

        // previousTripPoint marks where the transport type changes; stopName holds the destination
        // of the last geometry added, so later points inside that leg add nothing.
        TripPoint previousTripPoint = null;

        String stopName = "";

        List<LatLng> pointsToDraw = new ArrayList<>();
        for (TripPoint point: tripPointList) {
            LatLng latLng = point.getLatLng();
            // Points with a zero latitude or longitude are kept out of the lines but still get a
            // marker below.
            if ((latLng.latitude != 0) && (latLng.longitude != 0)) {
                // On a change of transport type this point closes the old segment, which is drawn
                // in the previous point's style ("Gange" gives a walking line), and a new list
                // starts for the next segment.
                if (previousTripPoint != null && !point.getTransportationType().equalsIgnoreCase(previousTripPoint.getTransportationType())) {
                    pointsToDraw.add(latLng);
                    addPolyLine(map, pointsToDraw, previousTripPoint.getTransportationType().equals("Gange"));

                    pointsToDraw = new ArrayList<>();

                }
                if (geometryResult != null) {
                    // Example: stopName is empty, so point A adds its geometry and stopName
                    // becomes A's destination "X". Points whose name is not "X" add nothing, and
                    // the point named "X" adds its own geometry. A point with no geometry adds its
                    // coordinate and resets stopName, so the next point is taken again.
                    if ("".equalsIgnoreCase(stopName) || stopName.equalsIgnoreCase(point.getPointName())) {
                        List<LatLng> tmpPointsToDraw = geometryResult.getPointList(point.getGeometryId());
                        if (tmpPointsToDraw != null) {
                            pointsToDraw.addAll(tmpPointsToDraw);
                            stopName = point.getPointDestinationName();
                        } else {
                            pointsToDraw.add(latLng);
                            stopName = "";
                        }
                    }
                } else {
                    pointsToDraw.add(latLng);
                }
            }

            MarkerOptions marker = new MarkerOptions();
            marker.position(latLng);
            marker.title(point.getPointName());
            marker.zIndex(0);

            final MarkerOptions infoMarker;
            // Start and end pins are anchored near their bottom (0.825) so the tip sits on the
            // location. Points of an unlisted type use the small stop icon and start hidden below
            // the zoom limit.
            switch (point.getPointType()) {
                case TMConstants.POINT_TYPE_START:
                    marker.icon(startPointIcon);
                    marker.anchor(0.5f, 0.825f);
                    break;
                case TMConstants.POINT_TYPE_CHANGE:
                    marker.icon(busIcon);
                    marker.anchor(0.5f, 0.6f);
                    break;
                case TMConstants.POINT_TYPE_END:
                    marker.icon(endPointIcon);
                    marker.anchor(0.5f, 0.825f);
                    break;
                default:
                    marker.icon(walkIcon);
                    marker.anchor(0.5f, 0.5f);
                    marker.visible(markersVisible);
                    break;
            }
            Marker m = map.addMarker(marker);
            // End markers are left out of the map, so they get no info window and clicks on them
            // are consumed.
            if (point.getPointType() != TMConstants.POINT_TYPE_END) {
                markerTripPoints.put(m, point);
            }

            // Start and change points get a second label marker, offset to the right by the
            // negative x anchor and drawn above the base markers (zIndex 10 against 0). It is
            // added only when the icon builder calls back with the bitmap.
            if (point.getPointType() == TMConstants.POINT_TYPE_START || point.getPointType() == TMConstants.POINT_TYPE_CHANGE) {
                infoMarker = new MarkerOptions();
                if (point.getPointType() == TMConstants.POINT_TYPE_START) {
                    infoMarker.anchor(-0.015f, 0.25f);
                } else {
                    infoMarker.anchor(-0.01f, 0.25f);
                }

                infoMarker.position(latLng);
                infoMarker.zIndex(10);
                mapIconBuilder.buildTripChangeIcon(getContext(), point, new MapIconBuilder.IconLoaderCallback() {
                    @Override
                    public void iconLoaded(Bitmap bitmap) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        infoMarker.icon(icon);

                        map.addMarker(infoMarker);
                    }
                });
            } else {
                if (point.getPointType() != TMConstants.POINT_TYPE_END) { // No markers at destination
                    pointMarkers.add(m);
                }
            }

            previousTripPoint = point;
        }
        // previousTripPoint is non-null whenever any point was drawn, and the last segment still
        // needs its line.
        if (previousTripPoint != null) {
            addPolyLine(map, pointsToDraw, previousTripPoint.getTransportationType().equals("Gange"));
        }
    }

    /**
     * Walking segments are drawn black and all others blue, each 10 pixels wide.
     */
    private void addPolyLine(GoogleMap googleMap, List<LatLng> coords, boolean walk) {
        PolylineOptions polylineOptions = new PolylineOptions();

        if (walk) {
            polylineOptions.color(Color.BLACK);
        } else {
            polylineOptions.color(Color.BLUE);
        }

        polylineOptions.width(10);
        polylineOptions.addAll(coords);
        polylineOptions.visible(true);

        googleMap.addPolyline(polylineOptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, v, savedInstanceState);
        if (view != null) {

            // Waiting for the first layout gives the view a real width and height for the bounds
            // camera update in onMapReady. Removing the listener keeps getMapAsync to one call per
            // view.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getMapAsync(TripMapFragment.this);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return view;
    }

    @Override
    public String getScreenName() {
        return "Trip map";
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking the window just closes it.
        marker.hideInfoWindow();
    }

    @Override
    public void saveGeometryResult(GeometryResult geometryResult) {
        // The result is stored even without a map, so the first drawTrip in onMapReady already
        // uses the fetched geometry.
        this.geometryResult = geometryResult;
        if (map != null) {
            // Clearing first keeps a redraw from stacking a second copy of every marker and line
            // on the map; the removed markers are let go as well.
            map.clear();
            markerTripPoints.clear();
            pointMarkers.clear();

            drawTrip();

            if (getView() != null){
                getView().invalidate();
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame and asks getInfoContents for the inside.
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // Markers without a trip point return null, so the map shows its default contents.
        TripPoint point = markerTripPoints.get(marker);
        if (point != null) {
            View toolTipView = View.inflate(getActivity(), R.layout.view_tripmap_infowindow, null);
            final ImageView transportIcon = (ImageView) toolTipView.findViewById(R.id.transport_icon);

            TextView departure = (TextView)toolTipView.findViewById(R.id.departure_time);
            TextView lineName = (TextView)toolTipView.findViewById(R.id.line_name);
            TextView stopName = (TextView)toolTipView.findViewById(R.id.stop_name);

            departure.setText(getFormattedTime(point.getDepartureDate()));
            lineName.setText(point.getLineNo());
            stopName.setText(point.getPointName());

            // The info window is drawn once as an image, so an icon that arrives after this view
            // is returned is not visible until the window is shown again.
            imageLoader.getImage(getActivity(), point.getIconUrl(), true, true, false, new ImageLoader.LoadImageCallback() {
                @Override
                public void imageLoaded(Bitmap image, boolean instant) {
                    if (image != null) {
                        transportIcon.setImageBitmap(image);
                        // Re-show the info window so it picks up an icon that arrived late
                        if (!instant) {
                            marker.showInfoWindow();
                        }
                    }
                }
            });

            return toolTipView;
        }
        return null;
    }

    /**
     * Uses the pattern from the time_format string in the default locale; a null date shows the
     * current time instead.
     */
    protected String getFormattedTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.time_format), Locale.getDefault());

        if (date != null) {
            return sdf.format(date);
        }
        return sdf.format(new Date());
    }

    /**
     * Visibility changes only when the zoom crosses the limit in the matching direction, and the
     * flag skips the loops otherwise. Example: markers shown at zoom 13 stay shown at exactly 12
     * and are hidden at 11.5.
     */
    private void showHideMarkers(float newZoom){
        if (newZoom < markerZoomLimit && markersVisible) {
            for (Marker marker: pointMarkers) {
                marker.setVisible(false);
            }
            markersVisible = false;
        } else if (newZoom > markerZoomLimit && !markersVisible) {
            for (Marker marker: pointMarkers) {
                marker.setVisible(true);
            }
            markersVisible = true;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so markers without a trip point (end pins and labels)
        // open no info window. Trip-point markers return false and get the default behaviour.
        return !markerTripPoints.containsKey(marker);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The my-location layer is turned on if either location permission is already granted; no
        // permission is requested here.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        UiSettings settings = googleMap.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setMyLocationButtonEnabled(true);
        settings.setZoomControlsEnabled(true);

        oldZoom = map.getCameraPosition().zoom;

        LatLngBounds tripLatLngBounds = trip.getBoundingRectangle();
        int padding = getPadding();
        // Without a view there is no size for the camera bounds, so nothing is drawn and no camera
        // listener is set.
        if (getView() != null) {
            // Example: a 1080x1920 view gets 100 pixels of padding, so the trip fits inside
            // 880x1720.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(tripLatLngBounds, getView().getWidth(), getView().getHeight(), padding);

            map.moveCamera(cu);

            drawTrip();

            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    float newZoom = map.getCameraPosition().zoom;
                    // Camera moves also fire during plain pans, so marker visibility is checked
                    // only when the zoom actually changed.
                    if (newZoom != oldZoom) {
                        showHideMarkers(newZoom);
                        oldZoom = newZoom;
                    }
                }
            });
        }
    }

    private int getPadding() {
        // Both sides must be strictly over 700 pixels: a 1080x1920 view gets 100, and a 700x1200
        // view gets 50.
        if (getView() != null && getView().getHeight() > 700 && getView().getWidth() > 700) {
            return 100;
        } else {
            return 50;
        }
    }
}
