/*
 * Shows a Google map with marker layers for stations, live buses, a route or a trip, each run by a
 * MapLayerManager stored under its MapMarkerLayer key. Input comes from the saved instance state
 * or the fragment arguments, read in onActivityCreated. After the first layout the map is
 * requested, and onMapReady then picks which managers to create, places the camera and attaches
 * the listeners. Marker events go to the manager named by the marker's tag. The fragment lifecycle
 * and the layer selector result keep visibleLayers and layerManagers in step.
 */
package no.priteria.routeplanner.common.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.CancellationTokenSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.common.AbstractMainActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.activity.MapLayerSelector;
import no.priteria.routeplanner.common.activity.NearbyNavigation;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.mapLayers.BusInMapLayerManager;
import no.priteria.routeplanner.common.fragment.mapLayers.BusRouteLayerManager;
import no.priteria.routeplanner.common.fragment.mapLayers.BusTripLayerManager;
import no.priteria.routeplanner.common.fragment.mapLayers.MapLayerManager;
import no.priteria.routeplanner.common.fragment.mapLayers.StationMapLayerManager;
import no.priteria.routeplanner.common.service.LocationService;
import no.priteria.routeplanner.common.service.LocationServiceKt;
import no.priteria.routeplanner.common.task.AnimateCameraToSearchLocation;
import no.priteria.routeplanner.common.util.AnalyticsUtil;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.common.util.MapUtil;
import no.priteria.routeplanner.common.view.TouchableWrapper;
import no.priteria.routeplanner.model.RouteDetailResult;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;

import org.koin.java.KoinJavaComponent;

public class MapFragment extends SupportMapFragment implements OnMapReadyCallback, TrackedFragment, GoogleMap.OnInfoWindowClickListener
{
	private static final String TAG = "MapFragment";
	/**
	 * Key for the same boolean in both the arguments and the saved state, so
	 * readStateDeparturesMap finds it after a recreation too.
	 */
	public static final String DEPARTURES_MAP = "DeparturesMap";
	private static final String ACTIVE_MAP_LAYERS = "ACTIVE_LAYERS";
	private static final String CURRENT_LOCATION = "CURRENT_LOCATION";
	/**
	 * Zoom used whenever the camera is recentred with the zoom reset, for example on each location
	 * fix.
	 */
	private static final int INITIAL_ZOOM = 16;
	private static final int TILT = 0;
	/**
	 * Matched in onActivityResult so that only the layer selector's reply changes the layers.
	 */
	private static final int MAP_LAYER_SELECTOR_REQUEST_CODE = 100;

	/**
	 * Resolved through Koin when the fragment is constructed, so the service is ready before any
	 * lifecycle callback runs.
	 */
	private final LocationService locationService = KoinJavaComponent.<LocationService>inject(LocationService.class).getValue();

	/**
	 * Camera restored from saved state; onMapReady applies it only when customMapLocation is true.
	 */
	private CameraPosition customLocation;
	/**
	 * Null until onActivityCreated replaces it with a list that is never null but may be empty;
	 * later calls to isEmpty depend on that order.
	 */
	private ArrayList<Station> highlightedBusStops = null;
	private ArrayList<String> vehicleJourneyRefs = null;
	/**
	 * Refreshed on every camera change and by each location fix; moveToLastCameraPosition moves
	 * back to it.
	 */
	private CameraPosition lastCameraPosition = null;
	private boolean departuresMap;
	/**
	 * When true, onMapReady skips following the device location. A route, a trip, highlighted
	 * stops, a restored camera or a search sets it.
	 */
	private boolean customMapLocation = false;
	private GoogleMap map = null;
	private RouteDetailResult route;
	private Trip trip;
	/**
	 * Options menu items are created and handled only when the host is the app's configured main
	 * activity.
	 */
	private boolean inMainActivity = false;

	// Map layers
	private HashSet<MapMarkerLayer> visibleLayers = new HashSet<>();
	/**
	 * Every manager created in onMapReady, shown or not; onPause disables all of them.
	 */
	private Map<MapMarkerLayer, MapLayerManager> layerManagers = new HashMap<>();
	/**
	 * True when the fragment is rebuilt from saved state. It stops the camera from being fitted to
	 * the highlighted stops again, and its negation goes to the route and trip managers.
	 */
	private boolean isRecreated = false;

	/**
	 * Records the camera and lets each visible layer that has a manager update itself for the new
	 * view.
	 */
	private GoogleMap.OnCameraChangeListener onCameraChange = cameraPosition ->
	{
		if (map != null && map.getCameraPosition() != null)
		{
			lastCameraPosition = map.getCameraPosition();
		}
		for (MapMarkerLayer layer : visibleLayers)
		{
			if (layerManagers.containsKey(layer))
			{
				layerManagers.get(layer).updateLayer();
			}
		}
	};

	/**
	 * The layer that owns the marker decides the return value. A click on a live-bus marker is
	 * also passed to the route layer, if there is one, and that call's result is ignored.
	 * Returning false keeps the map's default click handling.
	 */
	private GoogleMap.OnMarkerClickListener onMarkerClickListener = marker ->
	{
		boolean ret = false;
		MapLayerManager manager = layerForMarker(marker);
		if(manager != null){
			ret = manager.markerClicked(marker);
			if(manager instanceof BusInMapLayerManager){
				if(layerManagers.containsKey(MapMarkerLayer.BUS_ROUTE)){
					layerManagers.get(MapMarkerLayer.BUS_ROUTE).markerClicked(marker);
				}
			}
		}

		return ret;
	};

	/**
	 * Mirrors the click listener: when a live-bus marker's window closes, the route layer is told
	 * as well.
	 */
	private GoogleMap.OnInfoWindowCloseListener onInfoWindowCloseListener = marker ->
	{
		MapLayerManager manager = layerForMarker(marker);
		if(manager != null){
			manager.markerClosed();
			if(manager instanceof BusInMapLayerManager){
				if(layerManagers.containsKey(MapMarkerLayer.BUS_ROUTE)){
					layerManagers.get(MapMarkerLayer.BUS_ROUTE).markerClosed();
				}
			}
		}
	};

	/**
	 * Returning null from getInfoWindow keeps the default window frame, and getInfoContents fills
	 * it with the owning layer's view, or the default content when no layer owns the marker.
	 */
	private GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter()
	{
		@Override
		public View getInfoContents(Marker marker)
		{
			MapLayerManager manager = layerForMarker(marker);
			if(manager != null)
			{
				return manager.getMarkerContent(marker);
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			return null;
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
		setHasOptionsMenu(true);
		this.setRetainInstance(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The host is compared by class name with the configured main activity, so a subclass of
		// that activity does not match.
		String mainActivityClassName = CommonInfo.getInstance().getApplicationFeatures().getMainActivity().getName();

		inMainActivity = getActivity() != null && getActivity().getClass().getName().equals(mainActivityClassName);

		departuresMap = readStateDeparturesMap(savedInstanceState);
		route = readStateRouteDetailsResult(savedInstanceState);
		trip = readStateTrip(savedInstanceState);
		vehicleJourneyRefs = readStateVehicleJourneyRefs(savedInstanceState);
		highlightedBusStops = readHighlightedBusStops(savedInstanceState);
		// In a fresh fragment no manager exists yet, so this call only marks the location as
		// custom when highlighted stops were supplied.
		setupHighlightedBusStopsLayer();

		isRecreated = savedInstanceState != null;

		// Everything below restores the visible layers and camera, which exist only after a
		// recreation.
		if(!isRecreated) return;

		ArrayList<String> layers = savedInstanceState.getStringArrayList(ACTIVE_MAP_LAYERS);
		if(layers != null)
		{
			for(String layer : layers)
			{
				// The names were written with name() in onSaveInstanceState, so valueOf maps them
				// back to the same constants.
				visibleLayers.add(MapMarkerLayer.valueOf(layer));
			}
		}

		if(savedInstanceState.containsKey(CURRENT_LOCATION))
		{
			customLocation = savedInstanceState.getParcelable(CURRENT_LOCATION);
			// Marks the location as custom so onMapReady moves to this saved camera instead of
			// following the device.
			setCustomMapLocation();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The map view goes into a TouchableWrapper, and the button overlay is added after it so
		// it draws on top.
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		TouchableWrapper wrapper = new TouchableWrapper(getActivity());
		wrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		wrapper.addView(ret);

		View overlay = inflater.inflate(R.layout.view_map_buttons, wrapper, false);
		wrapper.addView(overlay);

		overlay.findViewById(R.id.imagebutton_map_layer_selector).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showMapLayerSelector();
			}
		});

		return wrapper;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// getMapAsync waits for the first global layout. Removing the listener inside the callback
		// keeps it to a single request even though layout runs many times.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				MapFragment.this.getMapAsync(MapFragment.this);
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics() && getActivity() != null)
		{
			AnalyticsUtil.logScreen(getActivity(), this);
		}

		// Before onMapReady the map is null and there are no managers; in that case onMapReady
		// enables the layers itself.
		if (map != null)
		{
			for (MapMarkerLayer layer : visibleLayers)
			{
				if (layerManagers.containsKey(layer))
				{
					layerManagers.get(layer).enableLayer();
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// With a custom location the current camera is stored and applied again, so the view
		// survives pause and resume.
		if(customMapLocation)
		{
			updateLastCameraPosition();
		}

		// Every manager is disabled here, but onResume enables only those in visibleLayers, so a
		// layer hidden by the user stays off.
		for (MapLayerManager manager : layerManagers.values())
		{
			manager.disableLayer();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The key is written only when some layer is visible; onActivityCreated handles a missing
		// key by skipping the restore.
		if(!visibleLayers.isEmpty())
		{
			ArrayList<String> layers = new ArrayList<>();
			for(MapMarkerLayer layer : visibleLayers)
			{
				layers.add(layer.name());
			}
			outState.putStringArrayList(ACTIVE_MAP_LAYERS, layers);
		}

		if(map != null)
		{
			// Saving the camera makes a recreated fragment treat its location as custom and return
			// to this view.
			outState.putParcelable(CURRENT_LOCATION, map.getCameraPosition());
		}

		outState.putBoolean(DEPARTURES_MAP, departuresMap);

		// These keys match the ones the read methods look up, so restored state and fresh
		// arguments go through the same code.
		if(this.route != null)
		{
			outState.putSerializable("BUNDLE_TRIP_ROUTE_RESULT", this.route);
		}

		if(this.trip != null)
		{
			outState.putSerializable("Trip", this.trip);
		}

		if(this.vehicleJourneyRefs != null && !this.vehicleJourneyRefs.isEmpty())
		{
			outState.putStringArrayList("journeyrefs", this.vehicleJourneyRefs);
		}

		// The stops are saved as a group under the key readHighlightedBusStops checks first, so
		// one station given in the arguments comes back as a group with one member.
		if(!highlightedBusStops.isEmpty())
		{
			StationGroup sg = new StationGroup("","", new LatLng(0.0,0.0));
			sg.addStations(highlightedBusStops);
			outState.putSerializable("stationGroup", sg);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		customMapLocation = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the layer selector's result code carries layers; any other code leaves the layers
		// unchanged.
		if (requestCode == MAP_LAYER_SELECTOR_REQUEST_CODE && resultCode == MapLayerSelector.RESULT_LAYERS_SELECTED)
		{
			// The list holds MapMarkerLayer names, and updateMapLayersVisibility compares it with
			// the layers the user is allowed to toggle.
			if (data.hasExtra("Selected map Layers"))
			{
				List<MapMarkerLayer> selectedLayers = new ArrayList<>();
				ArrayList<String> layerNames = data.getStringArrayListExtra("Selected map Layers");

				for (String name : layerNames)
				{
					selectedLayers.add(MapMarkerLayer.valueOf(name));
				}
				updateMapLayersVisibility(selectedLayers);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		if (inMainActivity)
		{
			// SRC_ATOP tints the search icon with colorOnPrimary and keeps the icon's alpha shape.
			PorterDuffColorFilter filter = new PorterDuffColorFilter(
					ResourcesCompat.getColor(getResources(), R.color.colorOnPrimary, null), PorterDuff.Mode.SRC_ATOP);

			inflater.inflate(R.menu.map, menu);

			SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
			searchMenuItem.getIcon().setColorFilter(filter);

			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

			Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_search);
			ImageView imageView = searchView.findViewById(androidx.appcompat.R.id.search_button);
			imageView.setImageDrawable(icon);

			// While the search field is open every other menu item is hidden, and closing it shows
			// them again.
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
			{
				@Override
				public boolean onMenuItemActionExpand(MenuItem item)
				{
					setItemsVisibility(menu, searchMenuItem, false);
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item)
				{
					setItemsVisibility(menu, searchMenuItem, true);
					return true;
				}
			});

			// Both callbacks collapse the search field and return false, so SearchView still
			// handles the chosen suggestion as it normally would.
			searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener()
			{
				@Override
				public boolean onSuggestionSelect(int i)
				{
					collapseSearchView(menu);
					return false;
				}

				@Override
				public boolean onSuggestionClick(int i)
				{
					collapseSearchView(menu);
					return false;
				}
			});

			if (getActivity() instanceof AbstractMainActivity)
			{
				((AbstractMainActivity) getActivity()).setSearchOrigin(this);
			}

			// The nearby item is hidden unless the host can handle it through NearbyNavigation.
			if (!(getActivity() instanceof NearbyNavigation))
			{
				menu.findItem(R.id.menu_item_show_nearby).setVisible(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (inMainActivity)
		{
			if (item.getItemId() == R.id.menu_item_show_nearby && getActivity() instanceof NearbyNavigation)
			{
				((NearbyNavigation) getActivity()).showNearby();
				return true;
			}
		}
		// Returning false lets the activity or other fragments handle items this fragment does not
		// handle.
		return false;
	}

	@Override
	public String getScreenName()
	{
		// Name passed to analytics in onResume.
		return departuresMap ? "Departures map" : "Nearby map";
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;
		// The live-bus layer is limited to these journey refs. They come from the route, from the
		// trip, or from the saved refs; with no route, no trip and no refs the list stays null.
		List<String> busInMapLayerAllowedObjects = null;

		// A route takes priority over a trip, and either one replaces the station layer. Example:
		// with a route and no journey ref, BUS_ROUTE is shown and the live-bus list is empty.
		if(route != null)
		{
			customMapLocation = true;
			busInMapLayerAllowedObjects = new ArrayList<>();
			if(route.getVehicleJourneyRef() != null) busInMapLayerAllowedObjects.add(route.getVehicleJourneyRef());
			visibleLayers.add(MapMarkerLayer.BUS_ROUTE);
			layerManagers.put(MapMarkerLayer.BUS_ROUTE, new BusRouteLayerManager(map, this, route, !isRecreated));
		} else if (trip != null){
			customMapLocation = true;
			busInMapLayerAllowedObjects = new ArrayList<>(trip.getVehicleJourneyRefs());

			visibleLayers.add(MapMarkerLayer.BUS_TRIP);
			layerManagers.put(MapMarkerLayer.BUS_TRIP, new BusTripLayerManager(map, this, trip, !isRecreated));
		} else {
			if(this.vehicleJourneyRefs != null){
				busInMapLayerAllowedObjects = new ArrayList<>(this.vehicleJourneyRefs);
			}

			// On a departures map with highlighted stops, STATIONS is left out of visibleLayers,
			// so onResume does not enable it and the selector lists it as hidden, even though its
			// manager exists.
			boolean showStationOnDepartureMap = departuresMap && !highlightedBusStops.isEmpty();
			if(!showStationOnDepartureMap)
			{
				visibleLayers.add(MapMarkerLayer.STATIONS);
			}
			layerManagers.put(MapMarkerLayer.STATIONS, new StationMapLayerManager(map, this, highlightedBusStops));
		}

		if (CommonInfo.getInstance().getApplicationFeatures().enableBusInMap())
		{
			visibleLayers.add(MapMarkerLayer.BUS_IN_MAP);
			layerManagers.put(MapMarkerLayer.BUS_IN_MAP, new BusInMapLayerManager(this, googleMap, busInMapLayerAllowedObjects));
		}

		if (getActivity() instanceof AbstractMainActivity)
		{
			// The main activity gets 200 pixels of bottom padding.
			map.setPadding(0, 0, 0, 200);
		}

		if(locationService.isLocationPermissionGranted())
		{
			map.setMyLocationEnabled(true);
		}

		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setMapToolbarEnabled(false);
		uiSettings.setMyLocationButtonEnabled(true);
		uiSettings.setZoomControlsEnabled(true);

		// The camera follows the device location when nothing custom is set and location is on.
		// Otherwise it uses the app's default values, or the restored camera when there is one.
		if(!customMapLocation)
		{
			if (locationService.isLocationEnabled())
			{
				// The token is kept so setCustomMapLocation can stop the updates. Each fix
				// recentres the camera at INITIAL_ZOOM and records the position.
				cancellationTokenSource = LocationServiceKt
						.observeLocation(this, location -> {
                            lastCameraPosition = new CameraPosition(new LatLng(location.getLatitude(),location.getLongitude()), INITIAL_ZOOM, TILT, 0);
                            updateCameraPosition(location);
                            return kotlin.Unit.INSTANCE;
						});
			}
			else
			{
				DataManager.getInstance().fetchDefaultValues(result ->
				{
					if(result != null)
					{
						updateLocationAndZoomLevel(result.getBaseLocation(), result.getBaseZoom());
					}
				});
			}
		}
		else if(customLocation != null)
		{
			map.moveCamera(CameraUpdateFactory.newCameraPosition(customLocation));
		}

		map.setOnCameraChangeListener(onCameraChange);
		map.setOnInfoWindowClickListener(MapFragment.this);
		map.setInfoWindowAdapter(infoWindowAdapter);
		map.setOnMarkerClickListener(onMarkerClickListener);
		map.setOnInfoWindowCloseListener(onInfoWindowCloseListener);

		// Only on first creation: several stops fit the camera to their region using the full
		// screen size in pixels, and a single stop is centred at zoom 17.
		if(!highlightedBusStops.isEmpty() && !isRecreated)
		{
			if(highlightedBusStops.size() > 1)
			{
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(MapUtil.getMapRegion(highlightedBusStops), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0));
			}
			else
			{
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(highlightedBusStops.get(0).getCoordinates(), 17.0f));
			}
		}

		// Every created manager starts enabled, including one left out of visibleLayers.
		for (MapLayerManager manager : layerManagers.values())
		{
			manager.enableLayer();
		}
	}

    /**
     * Null until location updates are observed in onMapReady.
     */
    private CancellationTokenSource cancellationTokenSource = null;

	/**
	 * Adds to the current stops instead of replacing them, then updates the station layer if it
	 * already exists.
	 */
	public void setHighlightedBusStops(List<Station> stations)
	{
		highlightedBusStops.addAll(stations);
		setupHighlightedBusStopsLayer();
	}

	/**
	 * Only the search-suggestion action is handled. The camera animates to the chosen place, and
	 * the location is marked custom so later location fixes do not move it away.
	 */
	public void onNewIntent(Intent intent)
	{
		if ("no.priteria.routeplanner.intent.action.SEARCH_SUGGESTION_SELECTED".equals(intent.getAction()))
		{
			Log.w(TAG, "Data uri: " + intent.getData());
			String searchQuery = (String) intent.getExtras().get("intent_extra_data_key");
			try
			{
				new AnimateCameraToSearchLocation(map, this, 0, searchQuery).execute();
				setCustomMapLocation();
			}
			catch (Exception e)
			{
				Log.w(TAG, "Could not animate camera to search location", e);
			}
		}
	}

	/**
	 * Moves the camera back to its own current position, which through moveToLastCameraPosition
	 * also turns the my-location button and layer back on.
	 */
	public void updateLastCameraPosition()
	{
		if(map != null)
		{
			lastCameraPosition = map.getCameraPosition();
			moveToLastCameraPosition(map);
		}
	}

	public void setCustomMapLocation()
	{
		customMapLocation = true;
		// Cancelling stops location fixes from overriding the position that was chosen.
		if (cancellationTokenSource != null) cancellationTokenSource.cancel();
	}

	/**
	 * Returns null when there is no station layer, as on a route or trip map. The cast holds
	 * because onMapReady stores only a StationMapLayerManager under STATIONS.
	 */
	Station getStopFromMarker(Marker marker)
	{
		StationMapLayerManager stationMapLayer = (StationMapLayerManager) layerManagers.get(MapMarkerLayer.STATIONS);
		if (stationMapLayer != null)
		{
			return stationMapLayer.getStopFromMarker(marker);
		}
		return null;
	}

	private void collapseSearchView(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.menu_search);
		MenuItemCompat.collapseActionView(item);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		// Also resets the SearchView state, because collapsing the menu item alone may leave the
		// query text in place.
		searchView.onActionViewCollapsed();
	}

	/**
	 * Only layers that have a manager and are user-controllable change. Example: visible
	 * {STATIONS, BUS_IN_MAP} and selected [STATIONS] disables BUS_IN_MAP and removes it, while
	 * BUS_ROUTE is skipped.
	 */
	private void updateMapLayersVisibility(List<MapMarkerLayer> activeLayers)
	{
		for (MapMarkerLayer layer : layerManagers.keySet())
		{
			if (!MapMarkerLayer.USER_VISIBILITY_CONTROLLABLE.contains(layer))
			{
				continue; // Skip layers the user cannot toggle
			}
			boolean currentlyVisible = visibleLayers.contains(layer);
			boolean selectedVisible = activeLayers.contains(layer);
			if (currentlyVisible && !selectedVisible)
			{
				layerManagers.get(layer).disableLayer();
				visibleLayers.remove(layer);
			}
			else if (!currentlyVisible && selectedVisible)
			{
				layerManagers.get(layer).enableLayer();
				visibleLayers.add(layer);
			}
		}
	}

	/**
	 * A null location falls back to coordinates read from string resources, animated at
	 * INITIAL_ZOOM. Otherwise the camera jumps to the base location at the given zoom, and that
	 * position is recorded.
	 */
	private void updateLocationAndZoomLevel(LatLng location, Integer zoomLevel)
	{
		if(map != null)
		{
			if(location != null)
			{
				CameraPosition currentPlace = new CameraPosition.Builder()
					.tilt(TILT)
					.target(location)
					.zoom(zoomLevel)
					.build();

				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(currentPlace);
				map.moveCamera(cameraUpdate);
				updateLastCameraPosition();
			}
			else
			{
				Location mLocation = new Location("");
				mLocation.setLatitude(Double.valueOf(getResources().getString(R.string.default_latitude)));
				mLocation.setLongitude(Double.valueOf(getResources().getString(R.string.default_longitude)));
				updateCameraPosition(mLocation);
			}
		}
	}

	private void updateCameraPosition(Location mLocation)
	{
		updateCameraPosition(mLocation, true);
	}

	/**
	 * When resetZoomLevel is false the current zoom is kept, so only the centre moves.
	 */
	public void updateCameraPosition(Location mLocation, boolean resetZoomLevel)
	{
		if (map != null)
		{
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
					resetZoomLevel ? INITIAL_ZOOM : this.map.getCameraPosition().zoom);

			map.animateCamera(cameraUpdate);
		}
	}

	/**
	 * Does nothing when there are no stops. The station layer is updated only after onMapReady has
	 * created it in the branch with no route and no trip.
	 */
	private void setupHighlightedBusStopsLayer()
	{
		if(highlightedBusStops.isEmpty())
		{
			return;
		}
		customMapLocation = true;

		if (layerManagers.containsKey(MapMarkerLayer.STATIONS))
		{
			StationMapLayerManager stationLayer = (StationMapLayerManager) layerManagers.get(MapMarkerLayer.STATIONS);
			if (stationLayer != null)
			{
				stationLayer.setHighlightedBusStops(highlightedBusStops);
			}
		}
	}

	private void showMapLayerSelector()
	{
		// Passes copies of the visible layers and the available layers, so the selector cannot
		// change this fragment's sets.
		startActivityForResult(IntentUtil.getMapLayerSelectorIntent(getContext(), new HashSet<>(visibleLayers), new HashSet<>(layerManagers.keySet())), MAP_LAYER_SELECTOR_REQUEST_CODE);
	}

	private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible)
	{
		for (int i=0; i<menu.size(); ++i)
		{
			MenuItem item = menu.getItem(i);
			// Items are compared by identity, so only the search item itself is left out.
			if (item != exception)
			{
				item.setVisible(visible);
			}
		}
	}

	/**
	 * Besides moving the camera, this turns the my-location button back on, and the location layer
	 * too when permission is granted.
	 */
	private void moveToLastCameraPosition(GoogleMap googleMap)
	{
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);

		if(lastCameraPosition != null)
		{
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(lastCameraPosition));
		}

		if(locationService.isLocationPermissionGranted())
		{
			googleMap.setMyLocationEnabled(true);
		}
	}

	/**
	 * Layers tag their markers with their MapMarkerLayer. A marker with any other tag gets null,
	 * and the caller ignores its events.
	 */
	private MapLayerManager layerForMarker(Marker marker)
	{
		if (marker.getTag() instanceof MapMarkerLayer)
		{
			MapMarkerLayer tag = (MapMarkerLayer) marker.getTag();
			return layerManagers.get(tag);
		}
		return null;
	}

	private boolean readStateDeparturesMap(Bundle savedInstanceState)
	{
		// The saved state is preferred over the arguments; with neither available the result is
		// false.
		Bundle dataSource = savedInstanceState != null ? savedInstanceState : getArguments();
		if (dataSource == null)
		{
			return false;
		}
		return dataSource.getBoolean(DEPARTURES_MAP, false);
	}

	/**
	 * Always returns a list, possibly empty. When both keys are present, "stationGroup" is used
	 * and "station" is ignored.
	 */
	private ArrayList<Station> readHighlightedBusStops(Bundle savedInstanceState)
	{
		ArrayList<Station> stations = new ArrayList<>();

		Bundle dataSource = savedInstanceState != null ? savedInstanceState : getArguments();
		if (dataSource == null)
		{
			return stations;
		}

		if(dataSource.containsKey("stationGroup"))
		{
			StationGroup stationGroup = (StationGroup)dataSource.get("stationGroup");
			if(stationGroup != null)
			{
				stations.addAll(stationGroup.getStations());
			}
		}
		else if(dataSource.containsKey("station"))
		{
			Station station = (Station) dataSource.get("station");
			if(station != null)
			{
				stations.add(station);
			}
		}

		return stations;
	}


	private RouteDetailResult readStateRouteDetailsResult(Bundle savedInstanceState)
	{
		Bundle dataSource = savedInstanceState != null ? savedInstanceState : getArguments();
		if(dataSource == null)
		{
			return null;
		}
		// A missing key gives null, which lets onMapReady fall through to the trip or station
		// branch.
		return (RouteDetailResult)dataSource.getSerializable("BUNDLE_TRIP_ROUTE_RESULT");
	}

	private Trip readStateTrip(Bundle savedInstanceState)
	{
		Bundle dataSource = savedInstanceState != null ? savedInstanceState : getArguments();
		if(dataSource == null)
		{
			return null;
		}
		return (Trip)dataSource.getSerializable("Trip");
	}

	private ArrayList<String> readStateVehicleJourneyRefs(Bundle savedInstanceState)
	{
		Bundle dataSource = savedInstanceState != null ? savedInstanceState : getArguments();
		if(dataSource == null)
		{
			return null;
		}
		return dataSource.getStringArrayList("journeyrefs");
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{
		MapLayerManager manager = layerForMarker(marker);
		if(manager != null){
			manager.infoWindowClicked(marker);
		}
	}

	/**
	 * Tag for each marker layer, also used as a key in layerManagers and visibleLayers.
	 */
	public enum MapMarkerLayer
	{
		BUS_IN_MAP("BusInMap"), STATIONS("Stations"), BUS_ROUTE("Bus route"), BUS_TRIP("Bus trip");

		/**
		 * Only these two layers can be toggled by the user; the route and trip layers depend only
		 * on what the fragment was opened with.
		 */
		public static final List<MapMarkerLayer> USER_VISIBILITY_CONTROLLABLE = Arrays.asList(
				MapMarkerLayer.STATIONS, MapMarkerLayer.BUS_IN_MAP);

		private String title;

		MapMarkerLayer(String text)
		{
			title = text;
		}
	}
}
