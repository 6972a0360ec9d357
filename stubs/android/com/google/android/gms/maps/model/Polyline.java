// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: a line on a GoogleMap, redrawn when it changes.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private final List<LatLng> points;
    private final float width;
    private final boolean visible;
    private final List<PatternItem> pattern;
    private int color;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        visible = options.isVisible();
        pattern = options.getPattern();
        color = options.getColor();
    }

    /**
     * Returns the live list, unlike Play services, which returns a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        map.redraw();
    }

    public void remove() {
        map.remove(this);
    }
}
