/*
 * Stores named lists of map points and makes them Java-serializable. The custom writeObject and
 * readObject hooks convert each list to and from a flat array of coordinates.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeometryResult implements Serializable {

    /** LatLng is not Serializable, so the points are written as latitude and longitude pairs. */
    private transient Map<String, List<LatLng>> pointLists = new HashMap<>();

    public List<LatLng> getPointList(String key) {
        return pointLists.get(key);
    }

    public void addPointList(String key, List<LatLng> pointList) {
        this.pointLists.put(key, pointList);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Each list becomes one double array of latitude, longitude pairs. Two points give [lat0,
        // lon0, lat1, lon1], an array of length 4.
        Map<String, double[]> pairs = new HashMap<>();
        for (Map.Entry<String, List<LatLng>> entry : pointLists.entrySet()) {
            double[] values = new double[entry.getValue().size() * 2];
            for (int i = 0; i < entry.getValue().size(); i++) {
                values[2 * i] = entry.getValue().get(i).latitude;
                values[2 * i + 1] = entry.getValue().get(i).longitude;
            }
            pairs.put(entry.getKey(), values);
        }
        // The map is written after defaultWriteObject, so readObject must read it in the same
        // position, after defaultReadObject.
        out.writeObject(pairs);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Deserialization neither restores the transient field nor runs its initializer, so the
        // map is created here before it is filled.
        pointLists = new HashMap<>();
        for (Map.Entry<String, double[]> entry : ((Map<String, double[]>) in.readObject()).entrySet()) {
            List<LatLng> points = new ArrayList<>();
            // Steps by two, rebuilding one point from each pair; an array of length 4 yields two
            // points.
            for (int i = 0; i < entry.getValue().length; i += 2) {
                points.add(new LatLng(entry.getValue()[i], entry.getValue()[i + 1]));
            }
            pointLists.put(entry.getKey(), points);
        }
    }

}
