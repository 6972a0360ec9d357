// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: one step of a polyline's stroke pattern (Dash or Gap).
package com.google.android.gms.maps.model;

/**
 * Unlike Play services, this holds no type or length.
 */
public class PatternItem {
    PatternItem() {
    }
}
