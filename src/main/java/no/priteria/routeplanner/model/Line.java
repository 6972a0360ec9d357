/*
 * Describes one line with its reference and traffic type, and collects the destinations it serves.
 * The constructor seeds the list with one direction, and addDestination appends more without
 * checking for duplicates.
 */
package no.priteria.routeplanner.model;

import java.util.ArrayList;
import java.util.List;

public class Line {

    private String line;
    private String lineRef;
    private List<String> destinations;
    private String trafficType;

    public Line(String line, String lineRef, String direction, String trafficType) {
        this.line = line;
        this.lineRef = lineRef;
        this.destinations = new ArrayList<>();
        this.destinations.add(direction);
        this.trafficType = trafficType;
    }

    public String getLine() {
        return line;
    }

    public String getLineRef() {
        return lineRef;
    }

    public List<String> getDestinations() {
        return destinations;
    }

    public void addDestination(String destination) {
        destinations.add(destination);
    }

    public String getTrafficType() {
        return trafficType;
    }
}
