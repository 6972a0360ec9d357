/*
 * Models a stop with an id, a cleaned display name, coordinates, an optional distance and station
 * mark, zones, and the lines, line refs, transport types and icons parsed from comma-separated
 * strings. The two shorter constructors pass null for the strings they lack, which leaves those
 * lists empty. A separate, mutable list of selected lines survives serialization through
 * readObject and takes part in equals. Stations sort by name and then id, and equals can also
 * match a StationGroup that holds exactly one equal station.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Station model object.
 */
public class Station implements Serializable, Comparable<Station> {

    private static final long serialVersionUID = 1;

    private String id;

    private String name;
    private String stationMark = null;

    private Double lat;
    private Double lng;

    private Integer distance;

    private List<Integer> zones = new ArrayList<Integer>();
    private List<String> lines = new ArrayList<String>();
    private List<String> lineRefs = new ArrayList<String>();
    private List<String> selectedLines = new ArrayList<String>();
    private List<String> transportTypes = new ArrayList<String>();
    private List<String> transportIcons = new ArrayList<String>();

    private String lineString;

    /**
     * Strips a trailing bracketed part and the whitespace before it from the name; the match runs
     * from the first '[' that can reach a ']' at the very end, so "A [b] c [d]" becomes "A" while
     * "A [b] c" is kept as is.
     */
    public Station(String id, String name, LatLng coordinates, Integer distance, String lineString,
                   String lineRefsString, String transportTypesString, String transportIconsString) {
        this.id = id;
        this.name = name.replaceAll("\\s*\\[.*\\]$", "");

        this.lat = coordinates.latitude;
        this.lng = coordinates.longitude;

        this.distance = distance;

        // Each non-null string is split on commas into a fixed-size array-backed list, so add on
        // it throws UnsupportedOperationException, while a null string keeps the empty ArrayList;
        // split drops trailing empty parts, so "1,2," gives [1, 2].
        this.lineString = lineString;
        if (lineString != null) {
            lines = Arrays.asList(lineString.split(","));
        }
        if (lineRefsString != null) {
            lineRefs = Arrays.asList(lineRefsString.split(","));
        }
        if (transportTypesString != null) {
            transportTypes = Arrays.asList(transportTypesString.split(","));
        }
        if (transportIconsString != null) {
            transportIcons = Arrays.asList(transportIconsString.split(","));
        }
    }

    public Station(String id, String name, LatLng coordinates, Integer distance) {
        this(id, name, coordinates, distance, null, null);
    }

    public Station(String id, String name, LatLng coordinates, Integer distance, String lineString,
                   String lineRefsString) {
        this(id, name, coordinates, distance, lineString, lineRefsString, null, null);
    }

    /**
     * The null check comes after defaultReadObject because only then have the stream's field
     * values been filled in.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        // Serialized data without selected lines gets an empty list.
        stream.defaultReadObject();
        if (selectedLines == null) {
            selectedLines = new ArrayList<>();
        }
    }

    /**
     * Get station name.
     *
     * @return station name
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

    /**
     * Get distance.
     *
     * @return distance
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * Get line string.
     *
     * @return line string
     */
    public String getLineString() {
        return lineString;
    }

    /**
     * Get stop id.
     *
     * @return id/location code
     */
    public String getId() {
        return id;
    }

    public List<String> getLines() {
        return lines;
    }

    public List<String> getLineRefs() {
        return lineRefs;
    }

    public List<String> getSelectedLines() {
        return selectedLines;
    }

    public List<String> getTransportTypes() {
        return transportTypes;
    }

    public List<String> getTransportIcons() {
        return transportIcons;
    }

    public void setStationMark(String stationMark) {
        this.stationMark = stationMark;
    }

    public String getStationMark() {
        return stationMark;
    }

    /**
     * Clear selected lines for this station.
     */
    public void clearSelectedLines() {
        // Replaces the list instead of clearing it, so a list obtained earlier from
        // getSelectedLines keeps its old contents.
        selectedLines = new ArrayList<String>();
    }

    /**
     * Add line for this stop.
     *
     * @param line line
     */
    public void addSelectedLine(String line) {
        selectedLines.add(line);
    }

    /**
     * Add zone.
     *
     * @param zone zone
     */
    public void addZone(Integer zone) {
        zones.add(zone);
    }

    /**
     * Get all zones for this station.
     *
     * @return zones for this station
     */
    public List<Integer> getZones() {
        return zones;
    }

    /**
     * Only a latitude and longitude both above zero count as valid; a station at latitude 0 or
     * with a negative longitude returns false.
     */
    public boolean hasValidCoordinates() {
        return lat > 0 && lng > 0;
    }

    /**
     * Matches on class and id alone, unlike equals, which also compares name and selected lines;
     * two null ids count as the same.
     */
    public boolean same(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Station station = (Station) o;

        return id != null ? id.equals(station.id) : station.id == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null) return false;

        // For another Station, id, name and selected lines must all match, so the same stop with
        // different selected lines is unequal; coordinates and distance are not compared.
        if (getClass() == o.getClass()) {
            Station station = (Station) o;

            if (id != null ? !id.equals(station.id) : station.id != null) return false;
            if (name != null ? !name.equals(station.name) : station.name != null) return false;
            return selectedLines.equals(station.selectedLines);
        } else if (o instanceof StationGroup) {
            StationGroup stationGroup = (StationGroup) o;
            if (stationGroup.getStations().size() == 1) {
                return equals(stationGroup.getStations().get(0));
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (lat != null ? lat.hashCode() : 0);
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (lineString != null ? lineString.hashCode() : 0);
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        result = 31 * result + (selectedLines != null ? selectedLines.hashCode() : 0);
        result = 31 * result + (transportTypes != null ? transportTypes.hashCode() : 0);
        result = 31 * result + (transportIcons != null ? transportIcons.hashCode() : 0);
        return result;
    }

    /**
     * Compare stations based on stop name, then on id.
     *
     * @param station other station
     * @return negative, zero or positive depending on comparison
     */
    @Override
    public int compareTo(Station station) {
        // Names decide first and ids only break ties, compared as strings, so two stations named
        // "A" with ids "2" and "10" order "10" before "2".
        int nameComparison = getName().compareTo(station.getName());
        if (nameComparison != 0) {
            return nameComparison;
        }
        return getId().compareTo(station.getId());
    }
}
