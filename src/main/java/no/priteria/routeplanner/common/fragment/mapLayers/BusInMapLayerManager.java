/*
 * Shows live vehicle positions as rotated, colour-coded markers on a Google Map and draws the
 * selected vehicle's route. Enabling the layer loads an initial vehicle list through DataManager,
 * negotiates a connection id, and then opens an OkHttp WebSocket that subscribes either to all
 * vehicle journeys or to a filtered list. Incoming updates are applied on the UI thread to
 * busInMapList and to the two marker maps. Only vehicles inside the visible map bounds get
 * markers, except the selected one, which is kept and followed by the camera. Tapping a marker
 * fetches route details and geometry, and the route is drawn as a grey dashed travelled part and a
 * blue part ahead of the vehicle.
 */
package no.priteria.routeplanner.common.fragment.mapLayers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.data.UserAgentInterceptor;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.listener.WebSocketBusListener;
import no.priteria.routeplanner.common.task.FetchAllLinesTask;
import no.priteria.routeplanner.common.task.FetchBitmapTask;
import no.priteria.routeplanner.common.task.FetchGeometryTask;
import no.priteria.routeplanner.common.task.FetchStationByIdTask;
import no.priteria.routeplanner.common.task.FetchingRouteDetailsTask;
import no.priteria.routeplanner.common.task.GeometryHandler;
import no.priteria.routeplanner.common.task.SimpleTaskCallback;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.BusInMap;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.Line;
import no.priteria.routeplanner.model.NegotiateResponse;
import no.priteria.routeplanner.model.Occupancy;
import no.priteria.routeplanner.model.RouteDetailPoint;
import no.priteria.routeplanner.model.RouteDetailResult;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.TrafficType;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * Acts at once as map layer, live-bus listener and callback for line, route-detail and geometry
 * fetches, so all of these share the fields below.
 */
public class BusInMapLayerManager implements MapLayerManager, WebSocketBusListener.BusInMapListener, FetchAllLinesTask.TaskCallback, FetchingRouteDetailsTask.Listener, GeometryHandler {

    private static final String TAG = BusInMapLayerManager.class.getName();
    /**
     * Reason text sent with the normal close code when the layer stops the socket itself.
     */
    private static final String MANUAL_CLOSE = "Manual close";
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    /**
     * Latest state of every known vehicle by vehicle journey ref, including vehicles that are
     * off-screen.
     */
    private Map<String, BusInMap> busInMapList = new HashMap<>();
    /**
     * Markers currently on the map, keyed by vehicle journey ref.
     */
    private Map<String, Marker> busMarkers = new HashMap<>();
    /**
     * Reverse lookup from a marker to the latest BusInMap it shows; kept in step with busMarkers.
     */
    private Map<Marker, BusInMap> visibleBusMarkers = new HashMap<>();
    private WebSocket webSocket;
    /**
     * Marker whose info window and route are shown; null when none is selected.
     */
    private Marker selectedBusMarker;
    private Map<String, Line> busLines = new HashMap<>();
    private Map<String, Bitmap> transportIcons = new HashMap<>();
    private Map<String, Station> stations = new HashMap<>();
    /**
     * Polylines of the drawn route, that is the travelled part and the part ahead.
     */
    private List<Polyline> busPolyLine = new ArrayList<>();
    /**
     * True once a route has been drawn, which tells updateBusPolyline to redraw it as the bus
     * moves.
     */
    private boolean showBusPolyline = false;
    private RouteDetailResult selectedRoute;
    /**
     * Geometry results by geometry id, so a repeated tap on the same route skips the fetch.
     */
    private Map<String, GeometryResult> busRouteGeometries = new HashMap<>();
    private boolean showBussDelayDetails;
    private FetchGeometryTask geometryTask;
    private DataManager dataManager;
    private FetchingRouteDetailsTask routeDetailsTask;
    /**
     * Null means all vehicles; otherwise only these journeys are subscribed.
     */
    private List<String> vehicleJourneysFilter;

    /**
     * Copies the journey filter without null or empty entries, and keeps a null filter as null.
     * For example, a filter of "" and null becomes an empty list, and enableLayer then never
     * connects. Lines and transport icons start loading here, so getMarkerContent can show an icon
     * only once both have arrived.
     */
    public BusInMapLayerManager(SupportMapFragment mapFragment, GoogleMap map, final List<String> vehicleJourneysFilter) {
        this.mapFragment = mapFragment;
        this.map = map;
        // Only the text "true", in any case, turns delay colours and delay text on; any other
        // resource value turns them off.
        showBussDelayDetails = Boolean.parseBoolean(getString(R.string.bus_in_map_show_delay_details));
        dataManager = DataManager.getInstance();
        if (vehicleJourneysFilter != null) {
            this.vehicleJourneysFilter = new ArrayList<>();
            for (String journey : vehicleJourneysFilter) {
                if (journey != null && !journey.isEmpty()) {
                    this.vehicleJourneysFilter.add(journey);
                }
            }
        } else {
            this.vehicleJourneysFilter = null;
        }

        new FetchAllLinesTask(this).execute();
        loadTransportIcons();
    }

    @Override
    public void enableLayer() {
        // A null filter asks for all vehicles and a non-empty filter asks for those journeys; an
        // empty filter matches nothing, so no connection is made.
        Boolean isFilterNull = vehicleJourneysFilter == null;
        Boolean hasFilterEntries = !isFilterNull && !vehicleJourneysFilter.isEmpty();

        // Markers already on the map mean the layer is live, so a second subscription is not
        // started.
        if (visibleBusMarkers.isEmpty() && (isFilterNull || hasFilterEntries)) {
            setupJourneyListener();
        }
    }

    @Override
    public void disableLayer() {
        // Closing the socket first sets webSocket to null, so busListUpdated drops any updates
        // that still arrive while the markers are being removed.
        stopBusUpdater();
        removeBusMarkers();
    }

    @Override
    public void updateLayer() {
        // Reconciles the markers with the current visible bounds.
        updateVisibleBusMarkers();
    }

    @Override
    public View getMarkerContent(Marker clickedMarker) {
        // Builds the info window for a bus marker from the latest BusInMap mapped to it; for a
        // marker not in visibleBusMarkers, the inflated layout is returned unfilled.
        LinearLayout layout = (LinearLayout) View.inflate(mapFragment.getActivity(), R.layout.map_infowindow_bus, null);

        final BusInMap busInMap = visibleBusMarkers.get(clickedMarker);
        if (busInMap != null) {

            // The icon needs both the line from FetchAllLinesTask and the bitmap for its traffic
            // type from loadTransportIcons; until both have loaded, the layout's own image stays.
            final Line busLine = busLines.get(busInMap.getLineRef());
            if (busLine != null) {
                Bitmap icon = transportIcons.get(busLine.getTrafficType());
                if (icon != null) {
                    layout.<ImageView>findViewById(R.id.imageview_map_infowindow_bus_icon).setImageDrawable(new BitmapDrawable(icon));
                }
            }

            TextView busLineTextView = layout.<TextView>findViewById(R.id.textview_map_infowindow_bus_line_destination);
            StringBuilder lineAndDestination = new StringBuilder();

            // Gives e.g. "31 Centre. " when a destination is known, or just the line name when the
            // destination is null or empty; with no line name the text view is left as inflated.
            if (busInMap.getPublishedLineName() != null) {
                lineAndDestination.append(busInMap.getPublishedLineName());

                if (busInMap.getDestinationDisplay() != null && (!"".equals(busInMap.getDestinationDisplay()))) {
                    lineAndDestination.append(" ");
                    lineAndDestination.append(busInMap.getDestinationDisplay());
                    lineAndDestination.append(". ");
                }
                busLineTextView.setText(lineAndDestination.toString());
                lineAndDestination.setLength(0);
            }

            TextView busDetailsTextView = layout.<TextView>findViewById(R.id.textview_map_infowindow_bus_details);
            StringBuilder details = new StringBuilder();
            if (showBussDelayDetails) {
                if (busInMap.getDelay() == null) {
                    details.append(getString(R.string.missing_time_data));
                } else {
                    details.append(busInMap.getDelay() >= 0 ? getString(R.string.delay) : getString(R.string.before_schedule));
                    details.append(": ");
                    // Delay is in seconds, and integer division truncates towards zero before the
                    // sign is dropped. So 150 s gives 2 min, -150 s gives 2 min before schedule,
                    // and anything from -59 to 59 s shows "< 1".
                    int minutes = Math.abs(busInMap.getDelay() / 60);
                    details.append(minutes > 0 ? String.valueOf(minutes) : "< 1");
                    details.append(" min");
                }
                details.append("\n");
            }

            // Station names are cached by stop id; on a miss the name is fetched, and this window
            // is shown without a next-stop line.
            final String stationId = busInMap.getStopPointRef();
            if (stations.containsKey(stationId)) {
                String stationName = stations.get(stationId).getName();
                details.append(getString(R.string.next_stop));
                details.append(stationName);
                details.append(" ");
            } else {
                new FetchStationByIdTask(new FetchStationByIdTask.Listener() {
                    @Override
                    public void stationLoaded(final Station station) {
                        if (station != null) {
                            stations.put(stationId, station);
                        }

                        // Re-showing the info window makes getMarkerContent run again, now with
                        // the loaded station name; without a station it would only fetch again.
                        if (station != null && selectedBusMarker != null) {
                            selectedBusMarker.showInfoWindow();
                        }
                    }
                }).execute(stationId);
            }
            busDetailsTextView.setText(details.toString());

            String lastUpdatedPrefix = getString(R.string.last_updated_time);
            // Formats the recorded time in the device locale as hours, minutes and seconds on a
            // 24-hour clock.
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(busInMap.getRecordedAtTime());
            TextView lastUpdated = layout.<TextView>findViewById(R.id.textview_map_infowindow_bus_last_updated);
            lastUpdated.setText(lastUpdatedPrefix + time);

            Occupancy occupancy = busInMap.getOccupancy();
            // The occupancy row is made visible only when occupancy is reported; otherwise it
            // keeps its visibility from the layout.
            if (occupancy != null) {
                View occupancyRow = layout.findViewById(R.id.occupancy_row);
                occupancyRow.setVisibility(View.VISIBLE);
                ImageView occupancyIndicator = occupancyRow.findViewById(R.id.imageview_occupancy_indicator);
                occupancyIndicator.setImageResource(occupancy.drawableRes);
            }

        }

        return layout;
    }

    @Override
    public void markerClosed() {
        // Clearing this stops updateBusPolyline from redrawing the route on later position
        // updates.
        showBusPolyline = false;

        if (selectedBusMarker != null) {
            this.selectedBusMarker = null;
            // Pending route and geometry fetches for the closed marker are cancelled, and the
            // drawn route is removed.
            if (routeDetailsTask != null) {
                routeDetailsTask.cancel(true);
            }

            if (geometryTask != null) {
                geometryTask.cancel(true);
            }

            if (!busPolyLine.isEmpty()) {
                for (Polyline polyline : busPolyLine) {
                    polyline.remove();
                }
                busPolyLine.clear();
            }
        }
    }

    @Override
    public boolean markerClicked(Marker clickedMarker) {
        // Only bus markers are handled; clicks on other layers' markers pass through. A previous
        // route-details fetch is cancelled before a new one starts for the tapped trip, with this
        // manager as its listener.
        if (visibleBusMarkers.containsKey(clickedMarker)) {
            this.selectedBusMarker = clickedMarker;
            final BusInMap busInMap = visibleBusMarkers.get(clickedMarker);

            if (routeDetailsTask != null) {
                routeDetailsTask.cancel(true);
            }
            routeDetailsTask = new FetchingRouteDetailsTask(this);
            routeDetailsTask.execute(busInMap.getTripId(), new ArrayList<String>());
        }

        //Return false to preserve default behavior - move focus to the marker and show the infoWindow.
        return false;
    }

    @Override
    public void infoWindowClicked(Marker marker) {
        // Opens the route details screen for the bus's trip; info window taps on markers that have
        // no BusInMap here are ignored.
        final BusInMap busInMap = visibleBusMarkers.get(marker);

        if (busInMap != null) {
            Intent intent = IntentUtil.getRouteDetailsIntent(mapFragment.getContext(), busInMap.getTripId(), new HashSet<>());
            mapFragment.startActivity(intent);
        }
    }

    private void stopBusUpdater() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure status code. Nulling the field lets
            // setupJourneyListener open a new connection later and makes busListUpdated ignore
            // late updates.
            webSocket.close(1000, MANUAL_CLOSE);
            webSocket = null;
        }
    }

    private void removeBusMarkers() {
        // Hides the selected marker's info window before all markers are removed;
        // selectedBusMarker itself is left set.
        if (selectedBusMarker != null) {
            selectedBusMarker.hideInfoWindow();
        }

        for (Marker marker : busMarkers.values()) {
            marker.remove();
        }

        // All three maps are cleared together, so no stale vehicle reappears in
        // updateVisibleBusMarkers; only a new initial list fills busInMapList again.
        busMarkers.clear();
        visibleBusMarkers.clear();
        busInMapList.clear();

        for (Polyline polyline : busPolyLine) {
            polyline.remove();
        }

        busPolyLine.clear();
    }

    @Override
    public void negotiateComplete(NegotiateResponse response) {
        // Handles the negotiation result; without a connection id no socket is opened and the
        // layer gets no live updates.
        if (response != null && response.getConnectionId() != null) {
            Log.d(TAG, "negotiateComplete");
            // The fragment may have been detached during negotiation, and its context and
            // resources are needed below.
            if (mapFragment.isAdded()) {
                WebSocketBusListener webSocketBusListener = new WebSocketBusListener(this);

                Context context = mapFragment.getContext();

                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(3, TimeUnit.SECONDS)//sets the read timeout to 3 seconds
                        .addInterceptor(new UserAgentInterceptor(context))
                        .build();

                // The hostname resource is joined directly to journeyProgressHub, so it must end
                // with its own path separator; the connection id goes in the id query parameter.
                String url = String.format("wss://%sjourneyProgressHub?id=%s",
                        mapFragment.getResources().getString(R.string.bus_in_map_hostname), response.getConnectionId());

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                this.webSocket = client.newWebSocket(request, webSocketBusListener);
                // WebSocket.send queues messages, so the subscription can be sent right after
                // creation, before the connection is open.
                setupWebSocketSubscription(webSocket, vehicleJourneysFilter);
                // ExecutorService.shutdown lets work already handed to the dispatcher finish, but
                // rejects new tasks on this client.
                client.dispatcher().executorService().shutdown();
            }
        }
    }

    private void setupWebSocketSubscription(WebSocket webSocket, List<String> vehicleJourneysFilter) {
        webSocket.send("{\"protocol\":\"json\",\"version\":1}" + '\u001e');
        if (vehicleJourneysFilter == null) {
            webSocket.send("{\"arguments\":[],\"invocationId\":\"0\",\"target\":\"addAll\",\"type\":1}" + '\u001e');
        } else {
            // Quotes each journey and joins them with a quote, comma and space, so a filter of A
            // and B sends the arguments [["A", "B"]] to addVehicleJourneys.
            webSocket.send("{\"arguments\":[[\"" + TextUtils.join("\", \"", vehicleJourneysFilter) + "\"]],\"invocationId\":\"0\",\"target\":\"addVehicleJourneys\",\"type\":1}" + '\u001e');
        }
    }

    @Override
    public void initialListLoaded(List<BusInMap> initialBusInMapList) {
        Log.d(TAG, "initialListLoaded");
        // Stores the snapshot by vehicle journey ref, starts socket negotiation with this manager
        // as the callback, and shows markers for buses already in view. A null list neither
        // negotiates nor shows markers.
        if (initialBusInMapList != null) {
            for (BusInMap busInMap : initialBusInMapList) {
                busInMapList.put(busInMap.getVehicleJourneyRef(), busInMap);
            }
            dataManager.negotiateBusInMapWS(BusInMapLayerManager.this);
            setupBusMarkers();
        }
    }

    private void setupBusMarkers() {
        // Needs the map and an attached activity; markers go only on vehicles whose position is
        // inside the current visible bounds, so off-screen vehicles stay only in busInMapList.
        if (map != null && mapFragment.getActivity() != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            for (BusInMap busInMap : busInMapList.values()) {
                LatLng position = busInMap.getPosition();
                if (position != null && bounds.contains(position)) {
                    addBusMarker(busInMap);
                }
            }
        }
    }

    private void updateVisibleBusMarkers() {
        if (map != null && mapFragment.getActivity() != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            // Removals are collected and applied after the loop, because removing from busMarkers
            // while iterating its key set would throw ConcurrentModificationException.
            List<String> markedForRemoval = new ArrayList<>();

            for (String vehicleJourneyRef : busMarkers.keySet()) {
                Marker marker = busMarkers.get(vehicleJourneyRef);
                // The selected marker is kept even off-screen, so its info window and route stay
                // valid.
                if (!bounds.contains(marker.getPosition()) && !marker.equals(selectedBusMarker)) {
                    marker.remove();
                    markedForRemoval.add(vehicleJourneyRef);
                }
            }

            for (String vehicleJourneyRef : markedForRemoval) {
                Marker marker = busMarkers.remove(vehicleJourneyRef);
                if (marker != null) {
                    visibleBusMarkers.remove(marker);
                }
            }

            // A second pass adds markers for known vehicles that have moved into view and have no
            // marker yet.
            for (BusInMap busInMap : busInMapList.values()) {
                if (!busMarkers.containsKey(busInMap.getVehicleJourneyRef())) {
                    LatLng position = busInMap.getPosition();
                    if (position != null && bounds.contains(position)) {
                        addBusMarker(busInMap);
                    }
                }
            }
        }
    }

    private void updateBusPolyline(Marker busMarker) {
        // Redraws the route from cached geometry so the grey and blue split follows the bus. It
        // relies on showRouteDetails having set selectedRoute before showBusPolyline became true;
        // if the geometry is not cached, nothing is removed or drawn.
        if (showBusPolyline) {
            String geometryId = selectedRoute.getGeometryId();
            GeometryResult result = busRouteGeometries.get(geometryId);
            if (result != null) {
                List<LatLng> points = result.getPointList(geometryId);
                for (Polyline polyline : busPolyLine) {
                    polyline.remove();
                }
                busPolyLine.clear();
                List<Polyline> addedPolylines = addBusPolylines(points);
                busPolyLine.addAll(addedPolylines);
            }
        }
    }

    private void addBusMarker(final BusInMap busInMap) {
        MarkerOptions markerOptions = new MarkerOptions();
        // zIndex 100 draws buses over markers with a lower z-index, and the centre anchor keeps
        // the rotated icon centred on the vehicle position.
        markerOptions.position(busInMap.getPosition())
                .title(busInMap.getPublishedLineName())
                .snippet(busInMap.getDestinationDisplay())
                .icon(createBusIcon(busInMap))
                .zIndex(100.0f)
                .anchor(0.5f, 0.5f);

        Marker marker = map.addMarker(markerOptions);
        // The tag marks the marker as part of the bus layer; both maps are updated together, so
        // busMarkers and visibleBusMarkers hold the same markers.
        marker.setTag(MapFragment.MapMarkerLayer.BUS_IN_MAP);
        busMarkers.put(busInMap.getVehicleJourneyRef(), marker);
        visibleBusMarkers.put(marker, busInMap);
    }

    private BitmapDescriptor createBusIcon(BusInMap busInMap) {
        // Draws the background rotated by the bearing around the bitmap centre, then draws the
        // line name upright on top; save and restore keep the rotation off the text.
        Drawable drawable = ResourcesCompat.getDrawable(mapFragment.getResources(), getBackgroundDrawable(busInMap), null);

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        canvas.save();
        if (busInMap.getBearing() != null) {
            // The bearing is in degrees and turns clockwise on the canvas; a missing bearing
            // leaves the background as drawn.
            canvas.rotate(busInMap.getBearing().floatValue(), width / 2, height / 2);
        }
        drawable.draw(canvas);
        canvas.restore();

        if (busInMap.getPublishedLineName() != null) {
            TextPaint myTextPaint = new TextPaint();
            myTextPaint.setAntiAlias(true);
            //Fitting the publishedLineName within 40% of the bitmap width.
            setTextSizeForWidth(myTextPaint, width * 0.4f, busInMap.getPublishedLineName());

            myTextPaint.setColor(Color.BLACK);
            drawText(canvas, myTextPaint, busInMap.getPublishedLineName());
        }
        return BitmapDescriptorFactory.fromBitmap(bm);
    }

    private int getBackgroundDrawable(BusInMap busInMap) {
        // Chooses the background from whether a bearing exists and from the delay in seconds: grey
        // when the delay is unknown, orange above 180, green from 0 to 180, and red when negative.
        // For example, 200 s is orange, 180 s is green and -30 s is red; with delay details off,
        // the default background is used.
        int backgroundDrawableId;
        if (busInMap.getBearing() != null) {
            if (!showBussDelayDetails) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_default;
            } else if (busInMap.getDelay() == null) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_grey;
            } else if (busInMap.getDelay() > 180) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_orange;
            } else if (busInMap.getDelay() >= 0) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_green;
            } else {
                backgroundDrawableId = R.drawable.bus_in_map_marker_red;
            }
        } else {
            if (!showBussDelayDetails) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_no_bearing_default;
            } else if (busInMap.getDelay() == null) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_no_bearing_grey;
            } else if (busInMap.getDelay() > 180) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_no_bearing_orange;
            } else if (busInMap.getDelay() >= 0) {
                backgroundDrawableId = R.drawable.bus_in_map_marker_no_bearing_green;
            } else {
                backgroundDrawableId = R.drawable.bus_in_map_marker_no_bearing_red;
            }
        }
        return backgroundDrawableId;
    }

    private void setTextSizeForWidth(Paint paint, float desiredWidth, String text) {
        // Measures the text at 36 px and scales the size linearly to the target width, never above
        // 36. For example, a 40 px target and a 50 px measured width give 36 × 40 / 50 = 28.8 px,
        // while a 20 px measured width would give 72, which is capped to 36. Empty text measures 0
        // wide, so with a positive target the float division gives infinity, and the cap brings
        // that to 36 too.
        final float testTextSize = 36f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        desiredTextSize = desiredTextSize > testTextSize ? testTextSize : desiredTextSize;
        paint.setTextSize(desiredTextSize);
    }

    private static void drawText(Canvas canvas, TextPaint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the text bounds on the canvas; the baseline sits half the text height below the
        // centre, so glyphs without descenders look vertically centred.
        int centerX = (canvas.getWidth() / 2) - (bounds.width() / 2);
        int centerY = (canvas.getHeight() / 2) + (bounds.height() / 2);
        canvas.drawText(text, centerX, centerY, paint);
    }

    @Override
    public void busListUpdated(final List<BusInMap> busInMapUpdates) {
        // Updates that arrive after the fragment detaches, or after the socket was closed or
        // dropped, are ignored. The work is posted to the UI thread because map markers must be
        // changed there, and the bounds are read once for the whole batch.
        if (!mapFragment.isAdded() || (webSocket == null)) {
            return;
        }
        mapFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                for (BusInMap busInMap : busInMapUpdates) {
                    // A deleted vehicle loses its marker and its data; if it was the selected one,
                    // its info window is hidden and the selection is cleared.
                    if (busInMap.isDeleted()) {
                        if (busMarkers.containsKey(busInMap.getVehicleJourneyRef())) {
                            Marker marker = busMarkers.remove(busInMap.getVehicleJourneyRef());
                            if (marker.equals(selectedBusMarker)) {
                                selectedBusMarker.hideInfoWindow();
                                selectedBusMarker = null;
                            }
                            marker.remove();
                            visibleBusMarkers.remove(marker);
                        }
                        busInMapList.remove(busInMap.getVehicleJourneyRef());
                    } else {
                        LatLng position = busInMap.getPosition();
                        // The latest state is stored even for off-screen vehicles, so
                        // updateVisibleBusMarkers can add their markers when they come into view.
                        busInMapList.put(busInMap.getVehicleJourneyRef(), busInMap);
                        if (busMarkers.containsKey(busInMap.getVehicleJourneyRef())) {
                            Marker marker = busMarkers.get(busInMap.getVehicleJourneyRef());
                            // An existing marker is moved and given a new icon if it is still in
                            // view or selected; the new BusInMap replaces the old one under the
                            // same marker, so the info window shows fresh data.
                            if (position != null && (bounds.contains(position) || marker.equals(selectedBusMarker))) {
                                marker.setPosition(position);
                                marker.setIcon(createBusIcon(busInMap));
                                visibleBusMarkers.put(marker, busInMap);

                                if (marker.equals(selectedBusMarker)) {
                                    // Showing the info window again rebuilds its content. The
                                    // camera follows the bus when the fragment is a MapFragment,
                                    // and the route split is redrawn at the new position.
                                    selectedBusMarker.showInfoWindow();
                                    Location busLocation = new Location("gps");
                                    busLocation.setLongitude(busInMap.getLongitude());
                                    busLocation.setLatitude(busInMap.getLatitude());
                                    if (mapFragment instanceof MapFragment) {
                                        ((MapFragment) mapFragment).updateCameraPosition(busLocation, false);
                                    }
                                    updateBusPolyline(marker);
                                }
                            } else {
                                // A marker that has left the view, or whose vehicle has no
                                // position, is removed, but the vehicle stays in busInMapList.
                                marker.remove();
                                busMarkers.remove(busInMap.getVehicleJourneyRef());
                                visibleBusMarkers.remove(marker);
                                if (marker.equals(selectedBusMarker)) {
                                    selectedBusMarker.hideInfoWindow();
                                }
                            }
                        } else if (position != null && bounds.contains(position) && webSocket != null) {
                            // A new vehicle gets a marker only when it is in view and the socket
                            // is still open, since the socket may have closed between posting this
                            // task and running it.
                            addBusMarker(busInMap);
                        }
                    }
                }
            }
        });
    }

    private void setupJourneyListener() {
        Log.d(TAG, "setupJourneyListener");
        // Starts a load only while no socket is open. This manager is passed as the callback, then
        // initialListLoaded negotiates and negotiateComplete opens the socket.
        if (webSocket == null) {
            dataManager = DataManager.getInstance();
            dataManager.loadInitialBusInMapList(this, vehicleJourneysFilter);
        }
    }

    @Override
    public void connectionFailure() {
        Log.d(TAG, "connectionFailure");
        removeBusMarkers();
        // The failed socket is dropped so that setupJourneyListener connects again.
        webSocket = null;
        // Reconnects only while the activity exists and is not finishing, so leaving the screen
        // does not start a new load.
        if (mapFragment.getActivity() != null && !mapFragment.getActivity().isFinishing()) {
            setupJourneyListener();
        }
    }

    @Override
    public void connectionClosed() {
        Log.d(TAG, "connectionClosed");
        // A closed connection clears all markers but keeps webSocket set, so enableLayer and
        // setupJourneyListener do not reconnect until disableLayer or connectionFailure sets it to
        // null.
        removeBusMarkers();
    }

    @Override
    public void showRouteDetails(RouteDetailResult selectedRoute) {
        // Receives a route's details. The geometry comes from the cache when present; otherwise a
        // fetch for that single id replaces any pending one. A null route is ignored, and the
        // previous selectedRoute stays.
        if (selectedRoute != null) {
            this.selectedRoute = selectedRoute;
            if (busRouteGeometries.containsKey(selectedRoute.getGeometryId())) {
                GeometryResult result = busRouteGeometries.get(selectedRoute.getGeometryId());
                saveGeometryResult(result);
            } else {
                if (geometryTask != null) {
                    geometryTask.cancel(true);
                }
                geometryTask = new FetchGeometryTask(this);
                geometryTask.execute(Collections.singletonList(selectedRoute.getGeometryId()));
            }
        }
    }

    @Override
    public void saveGeometryResult(GeometryResult geometryResult) {
        // Reads the points for the selected route's geometry id; a result without them leaves the
        // current drawing and showBusPolyline unchanged. selectedRoute and a mapped selected
        // marker must be present, since addBusPolylines reads both, and the result is cached for
        // the next tap on the same route.
        List<LatLng> points = geometryResult.getPointList(selectedRoute.getGeometryId());
        if (points != null) {
            // A route drawn before, e.g. when the bus is tapped again, is removed first.
            for (Polyline polyline : busPolyLine) {
                polyline.remove();
            }
            busPolyLine = new ArrayList<>();
            busRouteGeometries.put(selectedRoute.getGeometryId(), geometryResult);
            busPolyLine = addBusPolylines(points);
            showBusPolyline = true;
        }
    }

    private List<Polyline> addBusPolylines(List<LatLng> points) {
        List<Polyline> addedPolyline = new ArrayList<>();
        // ":0" is appended to the stop point ref to match the station ids in the route detail
        // points; the first match is taken as the vehicle's next stop. This needs the selected
        // marker to be in visibleBusMarkers.
        String nextStopId = visibleBusMarkers.get(selectedBusMarker).getStopPointRef() + ":0";
        RouteDetailPoint nextStop = null;
        for (RouteDetailPoint stop : selectedRoute.getRouteDetailPoints()) {
            if (stop.getStationId().equals(nextStopId)) {
                nextStop = stop;
                break;
            }
        }

        // Only look for the bus position on the part of the route before the next stop
        List<LatLng> searchPoints = points;
        if (nextStop != null) {
            // The cut index is the route point nearest the next stop within 50 m, that is inside a
            // 100 m square, and subList leaves that index out. If no point lies in the square, the
            // index is 0 and the search list is empty, so the bus is placed at the start of the
            // route.
            searchPoints = points.subList(0, findClosestPoint(nextStop.getCoordinates(), points, true));
        }

        // Finds the point nearest the bus with no distance limit. For example, with 10 points and
        // closest index 4, points 0 to 4 form the travelled line and points 4 to 9 the line ahead;
        // they share point 4, so the two lines join.
        int closestPoint = findClosestPoint(selectedBusMarker.getPosition(), searchPoints, false);
        List<List<LatLng>> lines = new ArrayList<>();
        // Index 0 leaves no travelled part and the last index leaves nothing ahead; empty entries
        // keep the list at two items, so its last entry is the part ahead.
        if (closestPoint > 0) {
            lines.add(points.subList(0, closestPoint + 1));
        } else {
            lines.add(Collections.<LatLng>emptyList());
        }

        if (closestPoint < points.size() - 1) {
            lines.add(points.subList(closestPoint, points.size()));
        } else {
            lines.add(Collections.<LatLng>emptyList());
        }

        for (List<LatLng> line : lines) {
            if (!line.isEmpty()) {
                Dash DASH = new Dash(20);
                final List<PatternItem> pattern = Arrays.asList(new Gap(20), DASH);
                final PolylineOptions options = new PolylineOptions();
                // The last list is the part ahead and is drawn solid blue; the travelled part is
                // grey with 20 px gaps and 20 px dashes.
                boolean isAhead = lines.indexOf(line) == lines.size() - 1;
                options.color(isAhead ? Color.BLUE : Color.GRAY);
                options.width(10f);
                options.addAll(line);
                options.visible(true);
                if (!isAhead) {
                    options.pattern(pattern);
                }
                addedPolyline.add(map.addPolyline(options));
            }
        }
        return addedPolyline;
    }

    private int findClosestPoint(LatLng stationCoord, List<LatLng> routePoints, boolean useLimitedDistance) {
        // With the limit on, only points inside the 100 m square around the coordinate count, and
        // if none qualify, index 0 is returned. Distances are great-circle metres from
        // SphericalUtil, and on a tie the earlier index is kept.
        LatLngBounds bounds = toBounds(stationCoord, 50);
        double minDistance = Float.MAX_VALUE;
        int closestPointId = 0;
        for (int i = 0; i < routePoints.size(); i++) {
            LatLng point = routePoints.get(i);
            if (!useLimitedDistance || (bounds.contains(point))) {
                double distance = SphericalUtil.computeDistanceBetween(stationCoord, point);
                if (distance < minDistance) {
                    minDistance = distance;
                    closestPointId = i;
                }
            }
        }
        return closestPointId;
    }

    private LatLngBounds toBounds(LatLng center, double radius) {
        // Corners lie radius × √2 away at bearings 225° and 45°, which gives a square with sides
        // of 2 × radius, so a 50 m radius makes a 100 m square centred on the point.
        double distanceFromCenterToCorner = radius * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

    @Override
    public void linesLoaded(List<no.priteria.routeplanner.model.Line> lineList) {
        // Lines are keyed by line ref to match BusInMap.getLineRef in getMarkerContent; a later
        // load overwrites entries with the same ref.
        for (no.priteria.routeplanner.model.Line line : lineList) {
            busLines.put(line.getLineRef(), line);
        }
    }

    private void loadTransportIcons() {
        // Needs default values that include traffic types; without them no icons load. Each URL is
        // the base URL, then the icon path resource, then the type name with ".png". Results are
        // keyed by type name, which must equal Line.getTrafficType for getMarkerContent to find
        // them, and failed downloads leave that type without an icon.
        if (DataManager.getInstance().getDefaultValues() != null && DataManager.getInstance().getDefaultValues().getTrafficTypes() != null) {
            String baseIconUrl = DataManager.getInstance().getBaseUrl();
            for (final TrafficType type : DataManager.getInstance().getDefaultValues().getTrafficTypes().values()) {
                String url = baseIconUrl + mapFragment.getContext().getString(R.string.path_icons) + type.getName() + ".png";
                SimpleTaskCallback<Bitmap> listener = new SimpleTaskCallback<Bitmap>() {
                    @Override
                    public void onComplete(Bitmap result) {
                        transportIcons.put(type.getName(), result);
                    }

                    @Override
                    public void onError() {
                    }
                };
                new FetchBitmapTask(listener).execute(url);
            }
        }
    }

    @Override
    public void fetchStart() {
    }

    @Override
    public void fetchEnd() {
    }

    private String getString(@StringRes int id) {
        // Resolves the string through the fragment, so the fragment must be attached to a context
        // whenever this runs, including from the constructor.
        return mapFragment.getString(id);
    }
}
