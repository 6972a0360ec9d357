/*
 * Groups several Station objects under one name and position, with an optional id, distance and
 * walk time. The stations list starts empty and grows through addStation and addStations, or is
 * replaced whole by setStations. equals compares name, id and coordinates, and treats a Station as
 * equal when the group holds exactly that one station.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Station group model object.
 */
public class StationGroup implements Serializable {

    private static final long serialVersionUID = 1;

    private String id;

    private String name;

    private Double lat;
    private Double lng;

    private int distance;
    private int walkTime;

    private List<Station> stations = new ArrayList<Station>();

    /**
     * Leaves id null; the name loses a trailing bracketed part the same way Station's does.
     */
    public StationGroup(String name, LatLng coordinates, int distance, int walkTime) {
        this.name = name.replaceAll("\\s*\\[.*\\]$", "");
        this.lat = coordinates.latitude;
        this.lng = coordinates.longitude;
        this.distance = distance;
        this.walkTime = walkTime;
    }

    /**
     * Leaves distance and walkTime at 0.
     */
    public StationGroup(String name, String id, LatLng coordinates) {
        this.name = name.replaceAll("\\s*\\[.*\\]$", "");
        this.id = id;
        this.lat = coordinates.latitude;
        this.lng = coordinates.longitude;
    }

    /**
     * Get stop name.
     *
     * @return station group name
     */
    public String getName() {
        return name;
    }

    /**
     * Get coordinates.
     *
     * @return coordinates
     */
    public LatLng getCoordinates() {
        return new LatLng(lat, lng);
    }

    public int getDistance() {
        return distance;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public List<Station> getStations() {
        return stations;
    }

    public void addStation(Station station) {
        stations.add(station);
    }

    public void addStations(List<Station> stations) {
        this.stations.addAll(stations);
    }

    /**
     * Stores the given list itself, so later addStation calls add to the caller's list.
     */
    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() == o.getClass()) {
            StationGroup that = (StationGroup) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (lat != null ? !lat.equals(that.lat) : that.lat != null) return false;
            return !(lng != null ? !lng.equals(that.lng) : that.lng != null);
        } else if (o instanceof Station) {
            // The Station's own equals decides, comparing id, name and selected lines with the
            // single member; a group of several stations never equals a Station.
            if (stations.size() == 1) {
                return o.equals(stations.get(0));
            }
        }
        return false;
    }

    /**
     * Hashes the fields equals compares, so equal groups hash alike whatever their distance, walk
     * time and stations.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (lat != null ? lat.hashCode() : 0);
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        return result;
    }

    /**
     * Returns just the cleaned name, without id or position.
     */
    @Override
    public String toString() {
        return name;
    }
}
