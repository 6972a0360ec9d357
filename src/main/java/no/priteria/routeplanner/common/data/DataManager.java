package no.priteria.routeplanner.common.data;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.listener.WebSocketBusListener;
import no.priteria.routeplanner.common.provider.FavouriteStopWidget;
import no.priteria.routeplanner.common.task.FetchingDefaultValuesTask;
import no.priteria.routeplanner.common.task.FetchingGlobalNotificationsTask;
import no.priteria.routeplanner.model.BusInMap;
import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.DepartureResult;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.GlobalNotificationsResult;
import no.priteria.routeplanner.model.Line;
import no.priteria.routeplanner.model.NegotiateResponse;
import no.priteria.routeplanner.model.Note;
import no.priteria.routeplanner.model.RouteDetailResult;
import no.priteria.routeplanner.model.RoutePlannerInfo;
import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;
import no.priteria.routeplanner.model.Trip;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton class for handling flow of data.
 */
public class DataManager implements GlobalNotifications, FetchingDefaultValuesTask.FetchingDefaultValuesCallback {
    private static final String TAG = "DataManager";
    private static final String FILE_FAVOURITES = "favourites.ser";
    private static final int STORED_LIST_SIZE_LIMIT = 20;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long MILLIS_IN_HOUR = 60 * 60 * 1000;

    private static DataManager instance;
    private DataParser dataParser;
    private BusInMapApi busInMapApi;
    private List<StationGroup> lastSearchResult;
    private DefaultValues defaultValues;
    private GlobalNotificationsResult globalNotificationsResult;
    private List<Object> favouritesObjectList;
    private String baseUrl;

    private DataManager(Context context, String baseUrl) {
        dataParser = new DataParser(context, baseUrl);
        this.baseUrl = baseUrl;

        // This date pattern has no zone field, so dates are read in the device's default time
        // zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor(context))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://"+context.getString(R.string.bus_in_map_hostname))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        // Retrofit builds the API implementation from the BusInMapApi interface annotations, once
        // per DataManager.
        busInMapApi = retrofit.create(BusInMapApi.class);
    }

    /**
     * To be called at application startup.
     * @param context The application context.
     */
    public static void init(Context context) {
        init(context, context.getString(R.string.base_url));
    }

    /**
     * To be called at application startup.
     * @param context The application context.
     * @param baseUrl The base URL to be used in all API-calls.
     */
    public static void init(Context context, String baseUrl) {
        // Only the first call creates the instance. Later calls, including ones with a different
        // baseUrl, have no effect.
        if (instance == null) {
            instance = new DataManager(context, baseUrl);
            // setup() runs only after the instance is assigned, because the default-values task is
            // given this object as its callback.
            instance.setup();
        }
    }

    private void setup() {
        //Start new tasks to asynchronously fetch default values and global notifications.
        new FetchingDefaultValuesTask(this).execute();
        new FetchingGlobalNotificationsTask().execute();
    }

    public static DataManager getInstance() {
        if(instance == null) {
            // init must be called before any use, otherwise every access fails here.
            throw new RuntimeException("DataManager not inited");
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public DefaultValues getDefaultValues() {
        return defaultValues;
    }

    public void fetchDefaultValues(FetchingDefaultValuesTask.FetchingDefaultValuesCallback callback) {
        // When values are already cached, the callback runs at once on the caller's thread.
        // Otherwise it is called later by the asynchronous task.
        if (defaultValues != null) {
            callback.fetchedDefaultValues(defaultValues);
        } else {
            new FetchingDefaultValuesTask(callback).execute();
        }
    }

    public void setDefaultValues(DefaultValues defaultValues) {
        this.defaultValues = defaultValues;
    }

    public void setGlobalNotificationsResult(GlobalNotificationsResult globalNotificationsResult) {
        this.globalNotificationsResult = globalNotificationsResult;
    }

    /**
     * Download and parse default values.
     * @return An instance of DefaultValues.
     */
    public DefaultValues parseDefaultValues() throws DataException {
        try {
            return dataParser.parseDefaultValues();
        } catch (Exception e) {
            // Every fetch method wraps any exception, including runtime ones from parsing, in a
            // DataException. Callers handle one checked type.
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of stops in the area specified with coordinates.
     * Stops without valid coordinates or without transport icons are left out.
     */
    public List<Station> getStationsInArea(double minLat, double maxLat, double minLon, double maxLon) throws DataException {
        try {
            List<Station> stops = dataParser.parseStopsInArea(minLat, maxLat, minLon, maxLon).getStations();
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being walked. The stations are filtered in place in the list returned by the
            // parser.
            Iterator<Station> iterator = stops.iterator();
            while (iterator.hasNext()) {
                Station stop = iterator.next();
                if (!stop.hasValidCoordinates() || stop.getTransportIcons().isEmpty()) {
                    iterator.remove();
                }
            }
            return stops;
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of closest stops to specified coordinates.
     *
     * @param latitude     The latitude of the position the search is based on.
     * @param longitude    The longitude of the position the search is based on.
     * @param removeDuplicates Whether or not duplicates (groups of stops with same name) should be
     *                         removed from the list (only the first stop of this name is kept).
     * @return A list of stops.
     */
    public List<StationGroup> getClosestStations(double latitude, double longitude, boolean removeDuplicates) throws DataException {
        try {
            // The parser result is copied into a new ArrayList so removeDuplicateStops can remove
            // through the iterator whatever kind of list the parser returns.
            List<StationGroup> stops = new ArrayList<>();
            stops.addAll(dataParser.parseClosestStations(latitude, longitude).getStationGroups());

            if (removeDuplicates) {
                removeDuplicateStops(stops);
            }
            return stops;
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of departures from a stop.
     *
     * @param fromId         The id of the stop for which to fetch departures from.
     * @param startTime      When to search for departures from.
     * @param linesList      A list of lines to use as filter when looking for departures
     * @param realtimeUpdate Whether to update the time for departures with real time data.
     * @return An instance of {@link DepartureResult}
     */
    public DepartureResult getDepartures(String fromId, Date startTime, List<String> linesList, boolean realtimeUpdate) throws DataException {
        try {
            Calendar calendar = getCalendar(startTime);
            DepartureHandler departureHandler = dataParser.parseDepartures(fromId,
                    calendar, linesList, realtimeUpdate);
            return new DepartureResult(departureHandler.getDepartureList(), departureHandler.getStopList(),
                    departureHandler.getDate());
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of stops that matches specified query.
     * Most often used for getting a list of matching stops when doing an auto-complete-search.
     *
     * @param query  The query, as entered by the user, to match stop-names with.
     * @return A list of matching stops.
     */
    public List<Station> getStationsByName(String query) throws DataException {
        try {
            return dataParser.parseStationsFromName(query).getStations();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of stops that matches specified id.
     *
     * @param query  The id to match stops with.
     * @return A list of matching stops.
     */
    public List<Station> getStationsById(String query) throws DataException {
        try {
            return dataParser.parseStationsById(query).getStations();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    public List<Station> getLocationById(String query) throws DataException{
        try {
            return dataParser.parseLocationFromId(query).getStations();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    public List<Station> getLocationByName(String query) throws DataException{
        try {
            return dataParser.parseLocationFromName(query).getStations();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    public List<Station> getLocation(double latitude, double longitude) throws DataException{
        try{
            return dataParser.parseLocation(latitude, longitude).getStations();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Search for stops and return list of stops grouped by name. The result is kept as the last search result.
     *
     * @param query The path parameter.
     * @return A list of stop groups.
     */
    public List<StationGroup> getStopsByQuery(String query, boolean stationsOnly) throws DataException {
        try {
            // The stored last search result is replaced only when the fetch and parse succeed. A
            // failure keeps the previous result.
            lastSearchResult = dataParser.parseStopsByQuery(query, stationsOnly).getStationGroups();
            return lastSearchResult;
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get trips (journeys) between two stops (A and B).
     *
     * @param fromId                Id for the stop to start journey at.
     * @param toId                  Id for the stop to end the journey at.
     * @param useStartTime          Whether to search for trips starting at given time (true)
     *                              or ending at given time (false).
     * @param date                  The day to search for trips on.
     * @param time                  When to search for trips from/to.
     * @param options               Search options, e.g. transport types used to filter trips.
     * @return A list of trips as specified by request.
     */
    public List<Trip> getTrips(String fromId, String toId, boolean useStartTime, String date,
                               String time, String options, boolean useSystemTime) throws DataException {
        try {
            return dataParser.parseTrips(fromId, toId, useStartTime, date,
                    time, options, useSystemTime).getTripList();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get details for the specified trip.
     *
     * @param tripId The trip-id of the trip to get details for.
     * @return An instance of {@link RouteDetailResult} fetched from server and parsed.
     */
    public RouteDetailResult getRouteDetails(String tripId) throws DataException {
        try {
            return dataParser.parseRouteDetails(tripId).getRouteDetails();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get geometry for one or more trips.
     *
     * @param tripIds The ids of the trips.
     * @return An instance of GeometryResult, containing geometry for specified trips.
     */
    public GeometryResult getTripGeometry(List<String> tripIds) throws DataException {
        try {
            return dataParser.parseTripGeometry(tripIds);
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    @Override
    public void setGlobalNotifications(GlobalNotificationsResult result) {
        this.globalNotificationsResult = result;
    }

    /**
     * Download and parse global notifications.
     *
     * @return A list of global notifications.
     */
    public List<Note> parseGlobalNotifications() throws DataException {
        try {
            return dataParser.parseGlobalNotifications().getGlobalNotifications();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Get a list of all public transportation lines.
     *
     * @return A list of lines.
     */
    public List<Line> getAllLines() throws DataException {
        try {
            return dataParser.parseLines().getLines();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    public void negotiateBusInMapWS(final WebSocketBusListener.BusInMapListener listener) {
        busInMapApi.websocketNegotiate().enqueue(new Callback<NegotiateResponse>() {
            @Override
            public void onResponse(Call<NegotiateResponse> call, Response<NegotiateResponse> response) {
                // Retrofit also calls onResponse for HTTP error statuses, and body() is null in
                // that case, so the listener can receive null.
                listener.negotiateComplete(response.body());
            }

            @Override
            public void onFailure(Call<NegotiateResponse> call, Throwable t) {
                // On a network failure the error is only logged, and the listener is not called.
                Log.e(TAG, "negotiateBusInMapWS failed", t);
            }
        });
    }

    public void loadInitialBusInMapList(final WebSocketBusListener.BusInMapListener listener, List<String> journeyIds) {
        Callback<List<BusInMap>> callback = new Callback<List<BusInMap>>() {
            @Override
            public void onResponse(Call<List<BusInMap>> call, Response<List<BusInMap>> response) {
                // As with negotiation, body() is null for an HTTP error status, and that null is
                // passed on to the listener.
                listener.initialListLoaded(response.body());
            }

            @Override
            public void onFailure(Call<List<BusInMap>> call, Throwable t) {
                Log.e(TAG, "loadInitialBusInMapList failed", t);
            }
        };
        // A null list of journey ids means buses for all journeys are loaded, not an empty
        // selection.
        if (journeyIds == null) {
            busInMapApi.getInitialBusListAll().enqueue(callback);
        } else {
            busInMapApi.getInitialBusListForJourney(journeyIds).enqueue(callback);
        }
    }

    /**
     * Get list of current global notifications.
     *
     * @return The list of notifications, or null if not yet fetched.
     */
    @Override
    public List<Note> getGlobalNotifications() {
        // Before the first fetch completes this returns null rather than an empty list.
        return globalNotificationsResult != null ? globalNotificationsResult.getGlobalNotifications() : null;
    }

    /**
     * Check if global notifications should be fetched.
     */
    @Override
    public void checkUpdateGlobalNotifications() {
        if (isGlobalNotificationsOutdated()) {
            // This starts an asynchronous refetch, and the current result stays in use until it
            // completes.
            new FetchingGlobalNotificationsTask().execute();
        }
    }

    /**
     * @return boolean whether to show global notifications or not.
     */
    @Override
    public boolean showGlobalNotifications() {
        return CommonInfo.getInstance().getApplicationFeatures().showGlobalNotifications();
    }

    /**
     * Utility method for checking if the global notifications stored in memory are outdated and
     * should be fetched again.
     * @return boolean whether fetched global notifications are outdated or not.
     */
    private boolean isGlobalNotificationsOutdated() {
        // Notifications are outdated when none have been fetched yet, or when the timestamp plus
        // one hour is before now. For example, a result stamped at 10:00 is treated as stale from
        // just after 11:00.
        return globalNotificationsResult == null
                || (globalNotificationsResult.getGlobalNotificationsTimestamp()
                + MILLIS_IN_HOUR) < System.currentTimeMillis();
    }

    /**
     * Get stop from last search result.
     *
     * @param name The name of the stop.
     * @param id   The id of the stop.
     * @return The matching StationGroup, or null if none matches.
     */
    public StationGroup getQueryStation(String name, String id) {
        StationGroup queryStation = null;
        // Only the result of the last getStopsByQuery call is searched, and a match needs both the
        // id and the name to be equal.
        for (StationGroup stop : lastSearchResult) {
            if (stop.getId().equals(id) && stop.getName().equals(name)) {
                queryStation = stop;
                break;
            }
        }
        return queryStation;
    }

    /**
     * Get a list of favourite stops.
     *
     * @param context The context
     * @return The favourite stops.
     */
    public List<Object> getFavourites(Context context) {
        // Favourites are read from disk once. After that the cached list is returned and changed
        // in place.
        if (favouritesObjectList == null) {
            favouritesObjectList = getObjectList(context, FILE_FAVOURITES);
        }
        return favouritesObjectList;
    }

    /**
     * Adds a favourite stop to the favourite stops database.
     *
     * @param context The context.
     * @param object  The stop to be saved as favourite.
     */
    public void addFavourite(Context context, Object object) {
        List<Object> favouritesList = getFavourites(context);
        addObject(object, favouritesList);
        storeFavouritesList(context, favouritesList);
    }

    /**
     * Remove favourite stop.
     *
     * @param context The context.
     * @param object  The stop to remove as favourite.
     */
    public void removeFavourite(Context context, Object object) {
        List<Object> favouritesList = getFavourites(context);
        if (favouritesList != null) {
            // The file is rewritten only when something was actually removed, which depends on
            // equals() of the stored objects.
            if (favouritesList.remove(object)) {
                storeFavouritesList(context, favouritesList);
            }
        }
    }

    private void updateWidget(Context context) {
        // Notify the widget to update favourites
        Intent updateWidgetIntent = new Intent(context, FavouriteStopWidget.class);
        updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The intent carries the ids of all placed widgets of this provider, so all of them
        // refresh.
        int[] widgetIds = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(
                new ComponentName(context.getApplicationContext(), FavouriteStopWidget.class));
        updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(updateWidgetIntent);
    }

    private Station findFavouriteStation(Context context, String name) {
        List<Object> favouriteStops = getFavourites(context);
        for (Object favouriteStop : favouriteStops) {
            if (favouriteStop instanceof Station) {
                Station station = (Station) favouriteStop;
                // The first Station with an equal name is returned, and entries of other types are
                // skipped.
                if (station.getName().equals(name)) {
                    return station;
                }
            }
        }
        return null;
    }

    private StationGroup findFavouriteStationGroup(Context context, String name) {
        List<Object> favouriteStops = getFavourites(context);
        for (Object favouriteStop : favouriteStops) {
            if (favouriteStop instanceof StationGroup) {
                StationGroup stationGroup = (StationGroup) favouriteStop;
                // The first StationGroup with an equal name is returned, and entries of other
                // types are skipped.
                if (stationGroup.getName().equals(name)) {
                    return stationGroup;
                }
            }
        }
        return null;
    }

    /**
     * Checks if an object has been saved as favourite.
     *
     * @param context The context
     * @param object  The potentially favourited object.
     * @return true if the object is a favourite, otherwise false.
     */
    public boolean isFavourite(Context context, Object object) {
        // Membership uses equals(), the same test as removal and re-adding.
        return getFavourites(context).contains(object);
    }

    /**
     * Updates real time data for the provided trip object
     *
     * @param oldTrip The trip to update.
     * @return an updated Trip object
     */
    public Trip updateRealTimeData(Trip oldTrip) throws DataException {
        try {
            return dataParser.parseRealTimeData(oldTrip).getTrip();
        } catch (Exception e) {
            throw new DataException("Got exception while trying to download and parse data.", e);
        }
    }

    /**
     * Store list of favourite objects.
     *
     * @param context             The context
     * @param favouritesObjectList The list of favourites.
     */
    public void storeFavouritesList(Context context, List<Object> favouritesObjectList) {
        // The in-memory cache is replaced before the write, so later reads return this list even
        // if writing to disk fails.
        this.favouritesObjectList = favouritesObjectList;
        storeObjectList(context, favouritesObjectList, FILE_FAVOURITES);
    }

    private void storeObjectList(Context context, List<Object> favouritesList, String filename) {
        try {
            // The list is capped at STORED_LIST_SIZE_LIMIT entries, and the cut happens once the
            // size reaches the limit. addObject puts new entries at index 0, so the newest ones
            // are kept. For example, 23 entries become the first 20 and the 3 oldest are dropped.
            // The list passed in is trimmed in place, so a caller holding the same reference, such
            // as the favouritesObjectList cache, sees the shorter list too.
            if (favouritesList.size() >= STORED_LIST_SIZE_LIMIT) {
                Log.v(TAG, "Chopping tail of objectList. Size was " + favouritesList.size());
                // subList is a view backed by the original list. It is copied into a new ArrayList
                // before clear(), because clearing the list would make that view invalid.
                List<Object> limitedList = new ArrayList<>(favouritesList.subList(0, STORED_LIST_SIZE_LIMIT));
                favouritesList.clear();
                favouritesList.addAll(limitedList);
            }
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_FAVOURITES, Context.MODE_PRIVATE));
            out.writeObject(favouritesList);
            out.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Got FileNotFoundException while trying to store object list.", e);
        } catch (IOException e) {
            Log.e(TAG, "Got IOException while trying to object store object listf.", e);
        }
        // The widget broadcast is sent even when writing the file failed, so the widget always
        // redraws from the current state.
        updateWidget(context);
    }

    private void removeDuplicateStops(List<StationGroup> stations) {
        StationGroup prevStation = null;
        Iterator<StationGroup> iterator = stations.iterator();
        while (iterator.hasNext()) {
            StationGroup station = iterator.next();
            // Only names that follow each other directly are compared, so the first stop in each
            // consecutive run is kept. For example, names [A, A, B, A] become [A, B, A].
            if (prevStation != null && (station.getName().equals(prevStation.getName()))) {
                iterator.remove();
                continue;
            }
            prevStation = station;
        }
    }

    private void addObject(Object object, List<Object> objectList) {
        // Only these four types can be stored. Any other object is ignored silently, although
        // addFavourite still writes the list and updates the widget.
        if (!(object instanceof Station) && !(object instanceof StationGroup) && !(object instanceof Trip)
                && !(object instanceof RoutePlannerInfo)) {
            return;
        }

        if (objectList == null) {
            objectList = new ArrayList<>();
        } else {
            // Removing the object before inserting it at the front moves an existing entry to the
            // top instead of adding a duplicate. This relies on the stored type's equals().
            objectList.remove(object);
        }
        objectList.add(0, object);
    }

    private List<Object> getObjectList(Context context, String filename) {
        List<Object> objectList;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = context.openFileInput(filename);
            is = new ObjectInputStream(fis);

            // The cast is unchecked. Any read or deserialisation failure falls through to the
            // catch blocks below and gives an empty list instead of an error.
            objectList = (List<Object>) is.readObject();
        } catch (FileNotFoundException e) {
            // A missing file is the normal state before the first favourite is saved.
            Log.d(TAG, "No favourites stored yet");
            objectList = new ArrayList<>();
        } catch (Exception e) {
            Log.e(TAG, "Got Exception while trying to deserialize recent list from the file [" +
                    filename + "].", e);
            objectList = new ArrayList<>();
        } finally {
            try {
                if (is != null) {
                    is.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // Allow this.
            }
        }

        // readObject can return null if a null was written, so callers always get a non-null list.
        if (objectList == null) {
            objectList = new ArrayList<>();
        }
        return objectList;
    }

    private Calendar getCalendarMidnight(Date startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    private Calendar getCalendar(Date startTime) {
        // The Calendar uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        return calendar;
    }

    @Override
    public void fetchedDefaultValues(DefaultValues defaultValues) {
        setDefaultValues(defaultValues);
    }

    public String getTransportationType(Context context, String type) {
        String returnValue = "";
        // Matching ignores case. Both "ferge" and "ferje" map to the ferry label. An unknown type
        // is returned unchanged, and a null type returns null.
        if ("Buss".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.bus);
        } else if ("Gange".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.walk);
        } else if ("Ekspressbuss".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.express_bus);
        } else if ("Tog".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.train);
        } else if ("Hurtigb\u00e5t".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.express_boat);
        } else if ("B\u00e5t".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.boat);
        } else if ("ferge".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.ferry);
        } else if ("ferje".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.ferry);
        } else if ("Trikk".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.lightrail);
        } else if ("Bybane".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.lightrail_bergen);
        } else if ("Flybuss".equalsIgnoreCase(type)) {
            returnValue = context.getString(R.string.airport_shuttle);
        } else {
            returnValue = type;
        }
        return returnValue;
    }
}
