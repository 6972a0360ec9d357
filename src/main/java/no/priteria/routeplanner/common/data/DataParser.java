/*
 * Builds HTTP GET URLs for the route-planning web service, opens them with the app's User-Agent,
 * and streams each XML response through a SAX handler with android.util.Xml. Each public parse
 * method pairs one private URL builder with a newly made handler. It returns that handler, or for
 * geometry and default values the object the handler built, so callers read results only after
 * parsing has finished. serviceUrl and the two icon URLs are fixed in the constructor; the icon
 * URLs go to handlers that prefix them onto icon paths found in the XML. Network and parse errors
 * propagate as exceptions, and every call blocks the calling thread until the whole response is
 * read.
 */
package no.priteria.routeplanner.common.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.common.util.MetaUtil;
import no.priteria.routeplanner.model.DefaultValues;
import no.priteria.routeplanner.model.GeometryResult;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripPoint;

public class DataParser {

    private static final String TAG = "DataParser";

    /**
     * Prefix for every request: endpoint names such as "v1AreaXML" are appended straight onto it,
     * followed by their query strings.
     */
    private String serviceUrl;

    private String iconUrl;

    private String inverseIconUrl;

    private String userAgent;

    /**
     * Same strings that getTripsXml writes into the direction parameter, "1" for an outward search
     * and "2" otherwise.
     */
    private static final String USE_TIME_AS_DEPARTURE_TIME = "1";

    private static final String USE_TIME_AS_ARRIVAL_TIME = "2";

    /**
     * All three URLs are plain concatenations of baseUrl and a string resource, so baseUrl and the
     * resources must already join into valid URLs; nothing here adds or removes separators.
     */
    public DataParser(Context c, String baseUrl) {
        this.serviceUrl = baseUrl
                + c.getString(R.string.path_service);
        this.iconUrl = baseUrl + c.getString(R.string.path_icons);
        this.inverseIconUrl = baseUrl + c.getString(R.string.path_icons_inverted);
        this.userAgent = MetaUtil.getUserAgent(c);
    }

    public StationGroupHandler parseStopsInArea(double minLat, double maxLat, double minLon,
            double maxLon) throws Exception {
        // parseClosestStations is the only caller that passes true here; area and name searches
        // pass false.
        StationGroupHandler handler = new StationGroupHandler(false);
        Xml.parse(getStopsInAreaXml(minLat, maxLat, minLon, maxLon), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public StationGroupHandler parseClosestStations(double latitude,
            double longitude) throws Exception {
        StationGroupHandler handler = new StationGroupHandler(true);
        Xml.parse(getClosestStopXml(latitude, longitude), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * Unlike the other parse methods, this one needs the URLConnection itself and not just its
     * stream, so it can read the response's Date header.
     */
    public DepartureHandler parseDepartures(String stopId, Calendar cal, List<String> lines, boolean realTimeOnly) throws Exception {
        URLConnection connection = getDeparturesXml(stopId, cal, lines, realTimeOnly);
        InputStream stream = connection.getInputStream();
        // getInputStream has already connected, so the Date header is available;
        // URLConnection.getDate returns 0 when the header is missing, which gives the epoch as the
        // handler's date.
        Date date = new Date(connection.getDate());

        DepartureHandler handler = new DepartureHandler(inverseIconUrl, date);
        Xml.parse(stream, Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public StationGroupHandler parseStopsFromName(String stopName) throws Exception {
        StationGroupHandler handler = new StationGroupHandler(false);
        Xml.parse(getStopsFromNameXml(stopName), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * Sends the same request as parseStopsFromName; only the handler that reads the response
     * differs.
     */
    public StationHandler parseStationsFromName(String stopName) throws Exception {
        StationHandler handler = new StationHandler();
        Xml.parse(getStopsFromNameXml(stopName), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public StationHandler parseStationsById(String stopId) throws Exception {
        StationHandler handler = new StationHandler();
        Xml.parse(getStopByIdXml(stopId), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public AddressHandler parseLocationFromName(String name) throws Exception {
        AddressHandler handler = new AddressHandler();
        Xml.parse(getLocationFromNameXml(name), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * The request is identical to parseStationsById's, but the response is read as addresses by
     * AddressHandler.
     */
    public AddressHandler parseLocationFromId(String id) throws Exception {
        AddressHandler handler = new AddressHandler();
        Xml.parse(getLocationFromIdXml(id), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public AddressHandler parseLocation(double latitude, double longitude) throws Exception {
        AddressHandler handler = new AddressHandler();
        Xml.parse(getLocationXml(latitude, longitude), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public StationSearchHandler parseStopsByQuery(String query, boolean stationsOnly) throws Exception {
        StationSearchHandler handler = new StationSearchHandler();
        Xml.parse(getStopsByQueryXml(query, stationsOnly), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * options is appended to the URL as it is. It must already start with "&" and be
     * URL-encoded, or it breaks the query.
     */
    public TripHandler parseTrips(String from, String to, boolean outward, String date,
            String time, String options, boolean useSystemTime) throws Exception {
        // Trip search parameters are passed straight to getTripsXml; when useSystemTime is true,
        // date and time are not used and may be null.
        TripHandler handler = new TripHandler(iconUrl, inverseIconUrl);
        Xml.parse(getTripsXml(from, to, outward, useSystemTime, date,
                time, options), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public RouteDetailsHandler parseRouteDetails(String tripId) throws Exception {
        RouteDetailsHandler handler = new RouteDetailsHandler(iconUrl, inverseIconUrl);
        Xml.parse(getRouteDetailsXml(tripId), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * Returns the GeometryResult built during parsing, not the handler; list holds the geometry
     * ids to fetch.
     */
    public GeometryResult parseTripGeometry(List<String> list) throws Exception {
        GeometryHandler handler = new GeometryHandler();
        Xml.parse(getTripGeometryXML(list), Xml.Encoding.UTF_8, handler);
        return handler.getTripGeometry();
    }

    public RealTimeDataHandler parseRealTimeData(Trip trip) throws Exception {
        RealTimeDataHandler handler = new RealTimeDataHandler(trip);
        Xml.parse(getRealTimeUpdateXml(trip), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    /**
     * Returns the DefaultValues of the last result element in the response, or null if the
     * response had none.
     */
    public DefaultValues parseDefaultValues() throws Exception {
        DefaultValuesHandler handler = new DefaultValuesHandler(iconUrl);
        Xml.parse(getDefaultValuesXML(), Xml.Encoding.UTF_8, handler);
        return handler.getDefaultValues();
    }

    public LinesHandler parseLines() throws Exception {
        LinesHandler handler = new LinesHandler();
        Xml.parse(getLinesXML(), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    public GlobalNotificationsHandler parseGlobalNotifications() throws Exception {
        GlobalNotificationsHandler handler = new GlobalNotificationsHandler();
        Xml.parse(getGlobalNotificationsXml(), Xml.Encoding.UTF_8, handler);
        return handler;
    }

    private InputStream getStopsInAreaXml(double minLat, double maxLat,
            double minLon, double maxLon) throws Exception {
        // The service takes x as longitude and y as latitude, so the box runs x1..x2 in longitude
        // and y1..y2 in latitude; max=200 is sent on every call.
        String url = serviceUrl + "v1AreaXML?max=200&x1=" + minLon + "&x2=" + maxLon
                + "&y1=" + minLat + "&y2=" + maxLat;
        logDebug(url);

        return inputStreamFor(url);
    }

    /**
     * Fetches nearby stops.
     *
     * @param lat latitude
     * @param lon longitude
     * @return stream with the nearby stops
     */
    private InputStream getClosestStopXml(double lat, double lon) throws Exception {
        // Longitude goes into x and latitude into y, with a fixed MaxDist of 2500 on every call.
        String url = serviceUrl + "v1NearestStopsXML?x=" + lon + "&y=" + lat + "&MaxDist=2500";
        logDebug(url);

        return inputStreamFor(url);
    }

    private URLConnection getDeparturesXml(String stopId, Calendar cal, List<String> lines, boolean realTimeOnly)
            throws Exception {
        // The stop id is URL-encoded, and date and time both come from cal; only its hour and
        // minute are used for the time.
        String url = serviceUrl + "v1DepartureSearchXML"
                + "?from=" + URLEncoder.encode(stopId, "UTF-8")
                + "&date=" + DataManagerUtil.getDateString(cal)
                + "&time=" + DataManagerUtil.getTimeString(cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE))
                + "&realtime=1";
        // With realTimeOnly, now=1 is added as well; the date and time from cal are still sent.
        if (realTimeOnly) {
            url += "&now=1";
        }
        // lines must not be null. An empty list leaves the filter out, and ["1","2"] gives
        // "&linjer=1,2"; the entries are joined as they are, without URL encoding.
        if (!lines.isEmpty()) {
            url += "&linjer=" + TextUtils.join(",", lines);
        }
        url += "&booking=1";
        logDebug(url);
        return connectionFor(url);
    }

    private InputStream getStopsFromNameXml(String stopName)
            throws Exception {
        String url = serviceUrl + "v1PointStageXML?name="
                + URLEncoder.encode(stopName, "UTF-8");
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getStopByIdXml(String stopId)
            throws Exception {
        String url = serviceUrl + "v1PointStageXML?id="
                + URLEncoder.encode(stopId, "UTF-8");
        logDebug(url);

        return inputStreamFor(url);
    }

    /**
     * Builds the same URL as getStopByIdXml.
     */
    private InputStream getLocationFromIdXml(String stopId)
            throws Exception {
        String url = serviceUrl + "v1PointStageXML?id="
                + URLEncoder.encode(stopId, "UTF-8");
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getLocationFromNameXml(String query)
            throws Exception {
        String url = serviceUrl + "v1PointXML?name="
                + URLEncoder.encode(query, "UTF-8");
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getLocationXml(double lat, double lon)
            throws Exception {
        // Coordinates go in as x = longitude and y = latitude, with no encoding since Java's
        // double-to-string gives digits, sign, dot and possibly an exponent.
        String url = serviceUrl + "v1PointXML?x=" + lon + "&y="
                + lat;
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getStopsByQueryXml(String query, boolean stationsOnly)
            throws Exception {
        String url = serviceUrl + "v2LocationXML?cnt=30&filter="
                + URLEncoder.encode(query, "UTF-8");
        // stationsOnly true sends type=1, false sends type=0, after the URL-encoded query and a
        // fixed cnt of 30.
        url+= "&type="+ (stationsOnly ? "1" : "0");
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getTripsXml(String fromStop, String toStop, boolean outward,
            boolean useSystemTime, String date, String time, String options) throws Exception {
        // options goes in unencoded right after the fixed parameters; direction is "1" for outward
        // and "2" otherwise, and lang is the device's language code.
        String url = serviceUrl + "v1SearchXML" +
                "?from=" + URLEncoder.encode(fromStop, "UTF-8") +
                "&to=" + URLEncoder.encode(toStop, "UTF-8") +
                "&direction=" + (outward ? "1" : "2") +
                "&lang=" + Locale.getDefault().getLanguage() +
                "&realtime=1" +
                "&booking=1" +
                options;
        // With the system time, the service is sent now=1 and no date or time. Otherwise both are
        // URL-encoded, so they must not be null on that branch.
        if (useSystemTime) {
            url += "&now=1";
        } else {
            url += "&date=" + URLEncoder.encode(date, "UTF-8") +
                    "&time=" + URLEncoder.encode(time, "UTF-8");
        }

        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getRouteDetailsXml(String tripId)
            throws Exception {
        // The trip id is URL-encoded and booking=1 is always added.
        String url = serviceUrl + "v1TripXMl?trip="
                + URLEncoder.encode(tripId, "UTF-8")
                + "&booking=1";
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getTripGeometryXML(List<String> geometryIds)
            throws Exception {
        // Joins the ids as repeated geometryId parameters with "&" only between them: ["a b", "c"]
        // gives "geometryId=a b&geometryId=c" before the replacements below.
        StringBuilder str = new StringBuilder();

        boolean first = true;
        for (String string : geometryIds) {
            if (!first) {
                str.append("&");
            } else {
                first = false;
            }
            str.append("geometryId=");
            str.append(string);
        }

        // The ids are not fully URL-encoded; only spaces become "+" and double quotes become
        // "%22", so "a b" is sent as "a+b".
        String url = serviceUrl + "v1GeometryXML?"
                + str.toString().replace(' ', '+')
                .replace("\"", "%22");

        logDebug(url);
        return inputStreamFor(url);
    }

    private InputStream getRealTimeUpdateXml(Trip trip) throws Exception {
        StringBuilder str = new StringBuilder(serviceUrl);
        str.append("v1RealtimeUpdateXML?");

        // Adds "updateid=<id>&" for each trip point that has a realtime id, skipping the rest; two
        // ids A and B give "v1RealtimeUpdateXML?updateid=A&updateid=B&".
        for (TripPoint p : trip.getTripPointList()) {
            if (p.getRealtimeId() != null) {
                str.append("updateid=");
                str.append(p.getRealtimeId());
                str.append("&");
            }
        }

        logDebug(str.toString());
        return inputStreamFor(str.toString());
    }

    private InputStream getDefaultValuesXML() throws Exception {
        String url = serviceUrl + "v1defaultvaluesXML";
        logDebug(url);

        return inputStreamFor(url);
    }

    private InputStream getLinesXML() throws Exception {
        String url = serviceUrl + "v1LineXML";
        logDebug(url);
        return inputStreamFor(url);
    }

    private InputStream getGlobalNotificationsXml() throws Exception {
        String url = serviceUrl + "v1notesxml?lang=" + Locale.getDefault().getLanguage();
        logDebug(url);
        return inputStreamFor(url);
    }

    /**
     * Creating the connection does not connect yet, which is why the User-Agent can still be added
     * as a request property here.
     */
    private URLConnection connectionFor(String url) throws Exception {
        URL u = new URL(url);
        URLConnection connection = u.openConnection();
        connection.addRequestProperty("User-Agent", userAgent);
        return connection;
    }

    /**
     * getInputStream connects and sends the GET; an HTTP error status or I/O failure is thrown
     * from here to the parse method's caller.
     */
    private InputStream inputStreamFor(String url)
            throws Exception {
        return connectionFor(url).getInputStream();
    }

    /**
     * Logs the full request URL, query included, at debug level under the DataParser tag.
     */
    private void logDebug(String debugString) {
        Log.d(TAG, debugString);
    }
}
