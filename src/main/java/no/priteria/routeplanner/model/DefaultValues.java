/*
 * Turns a map of string settings into typed defaults, all read once in the constructor: a base map
 * location and zoom, a permitted date range and a flag for V1 API access. Traffic types are added
 * afterward through addTrafficType and kept by name in insertion order. A location or date that
 * fails to parse is logged and left null, so callers see null for both missing and malformed
 * entries.
 */
package no.priteria.routeplanner.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultValues {

    private static final String TAG = DefaultValues.class.getName();
    private Boolean canAccessV1Api;
    private Date minDate;
    private Date maxDate;
    private LatLng baseLocation;
    private Integer baseZoom;
    /**
     * LinkedHashMap keeps traffic types in the order they were added, and getTrafficTypeNames and
     * areAllTrafficsTypesDefault iterate in that order. Adding a second type with the same name
     * replaces the first.
     */
    private Map<String, TrafficType> trafficTypes = new LinkedHashMap<>();

    public DefaultValues(HashMap<String, String> values) {
        if (values.containsKey("basex") && values.containsKey("basey")) {
            // French number parsing reads a comma as the decimal separator, so "10,75" parses as
            // 10.75.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.FRANCE);

            String basexString = values.get("basex");
            String baseyString = values.get("basey");

            Number basex;
            Number basey;

            try {
                basey = format.parse(baseyString);
                basex = format.parse(basexString);
                // basey supplies the latitude and basex the longitude; if either fails to parse,
                // no location is set.
                this.baseLocation = new LatLng(basey.doubleValue(), basex.doubleValue());
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse base location (" + baseyString + ", " + basexString + ")", e);
            }
        }

        if (values.containsKey("basezoom")) {
            this.baseZoom = Integer.parseInt(values.get("basezoom"));
        }

        // Access defaults to true when the key is absent. When the key is present, only a
        // case-insensitive "true" grants it.
        this.canAccessV1Api = !values.containsKey("CanAccessV1API") || Boolean.parseBoolean(values.get("CanAccessV1API"));

        if (values.containsKey("mindate")) {
            // Dates use a day.month.year pattern separated by dots; a value that does not match
            // leaves minDate null.
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.FRANCE);
            try {
                minDate = dateFormat.parse(values.get("mindate"));
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse min date: " + values.get("mindate"));
            }
        }

        if (values.containsKey("maxdate")) {
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.FRANCE);
            try {
                maxDate = dateFormat.parse(values.get("maxdate"));
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse max date: " + values.get("maxdate"));
            }
        }
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * Returns true when no traffic types have been added, and false as soon as one type is not
     * selected by default.
     */
    public boolean areAllTrafficsTypesDefault() {
        for (String key : trafficTypes.keySet()) {
            TrafficType trafficType = trafficTypes.get(key);
            if (trafficType == null || !trafficType.isSelectedByDefault()) {
                return false;
            }
        }
        return true;
    }

    public Boolean canAccessV1Api() {
        return canAccessV1Api;
    }

    public void addTrafficType(TrafficType trafficType) {
        trafficTypes.put(trafficType.getName(), trafficType);
    }

    public TrafficType getTrafficType(String name) {
        return trafficTypes.get(name);
    }

    public Map<String, TrafficType> getTrafficTypes() {
        return trafficTypes;
    }

    public List<String> getTrafficTypeNames() {
        List<String> names = new ArrayList<>();
        for (TrafficType trafficType : trafficTypes.values()) {
            names.add(trafficType.getName());
        }
        return names;
    }

    public LatLng getBaseLocation() {
        return baseLocation;
    }

    public Integer getBaseZoom() {
        return baseZoom;
    }
}
