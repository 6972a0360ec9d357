// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: the part of the map the view shows.
package com.google.android.gms.maps.model;

/**
 * Unlike Play services, this has no nearLeft, nearRight, farLeft or farRight corner.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
