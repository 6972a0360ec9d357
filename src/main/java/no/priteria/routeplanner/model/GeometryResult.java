package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each key to its list of map points. Adding a list under an existing key replaces the old
 * one.
 */
public class GeometryResult implements Serializable {

    private Map<String, List<LatLng>> pointLists = new HashMap<>();

    public List<LatLng> getPointList(String key) {
        return pointLists.get(key);
    }

    public void addPointList(String key, List<LatLng> pointList) {
        this.pointLists.put(key, pointList);
    }

}
