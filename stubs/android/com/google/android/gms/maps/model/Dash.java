// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: a drawn stretch of a polyline pattern, length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        this.length = length;
    }
}
